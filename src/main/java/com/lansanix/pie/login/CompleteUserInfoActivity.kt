/*
 * Collects a nickname, avatar, birthday and gender after login, prefilled from an optional
 * UserInfo2 extra, and submits them before opening HomeActivity. onCreate reads the extras and
 * asks for storage permission only when the extra carries a picture URL. After that, getUserInfo
 * fills the form and attaches every click listener. An avatar, whether downloaded from that URL or
 * chosen later, arrives as an ImageItem on the event bus; receiveImage uploads it and keeps the
 * returned URL in headPic, which submission requires. Submitting chains three requests in order:
 * the profile attributes, then the language code, then a user refresh that stores the token and
 * language before HomeActivity starts.
 */
package com.lansanix.pie.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.DatePicker
import com.zenlenix.account.AccountManager
import com.zenlenix.account.AccountRequest
import com.zenlenix.account.PrefsUtil
import com.zenlenix.account.model.UserInfo2
import com.zenlenix.account.model.UserProfile
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.business.LoginTimeRequest
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.jsonbean.ImageItem
import com.lansanix.pie.jsonbean.PiePoint
import com.lansanix.pie.requests.userinfo.UploadUserPicRequest
import com.lansanix.pie.service.BaseHttpCallback
import android.app.DatePickerDialog
import com.lansanix.pie.util.AvatarLoader
import com.lansanix.pie.util.DateTimeHelper
import com.lansanix.pie.util.DensityUtil
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.util.KeyboardUtil
import com.lansanix.pie.util.LanguageUtils
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.PageStatsUtil
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.util.files.CacheDirUtil
import com.lansanix.pie.zzz.BaseActivity
import com.lansanix.pie.home.HomeActivity
import com.lansanix.pie.zzz.setting.SelectLanguageActivity
import com.lansanix.pie.zzz.setting.UserUpdateRequest
import com.lansanix.sdk.imageload.GlideApp
import kotlinx.android.synthetic.main.activity_complete_userinfo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern

class CompleteUserInfoActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Storage permissions that getPhonePermission checks and requests together; they are needed
     * because loadUserPic writes the downloaded avatar to a file under the cache base path.
     */
    private val perms = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Set only by checkUserName, which resets it to false on every text change and sets it true
     * only when the name passes both character checks and the length range.
     */
    private var userNameValid: Boolean = false
    /**
     * These three fields seed the DatePickerDialog and are overwritten by each pick. The month is
     * zero-based as the dialog expects, so the defaults open the picker at 1 January 1995.
     */
    private var dayOfMonthRecord = 1
    private var monthRecord: Int = 0
    private var yearRecord = 1995
    /**
     * URL returned by a successful avatar upload. checkContent blocks submission while it is null
     * or empty, and uploadPicFailed resets it to empty.
     */
    private var headPic: String? = null
    var curImageItem: ImageItem? = null
    /**
     * Both are read from the intent in onCreate and used later by switchLanguage. time holds
     * milliseconds as text and must parse as a Long there.
     */
    var loginType: Int? = null
    var time: String? = null

    companion object {

        const val EXTRA_THIRD_BEAN = "extra_third_bean"

        /**
         * Starts the activity with the login type and start time as extras, and adds the UserInfo2
         * only when it is non-null.
         */
        fun into(
            context: Activity,
            thirdBean: UserInfo2?,
            time: String,
            type: Int
        ) {
            val intent = Intent(
                context,
                CompleteUserInfoActivity::class.java
            )
            // The extra is only added when present. Otherwise onCreate keeps the empty UserInfo2
            // it starts with.
            thirdBean?.run {
                intent.putExtra(EXTRA_THIRD_BEAN, thirdBean)
            }
            intent.putExtra("loginType", type)
            intent.putExtra("time", time)
            context.startActivity(intent)
        }
    }

    /**
     * Returning true opts this activity in to event bus registration, which receiveImage relies on
     * to get ImageItem events.
     */
    override fun registerEventBus(): Boolean {
        return true
    }

    /**
     * Left empty, so the back key does not close this screen. It is left only through
     * switchLanguage, the language-selection branch of completeSubmit, or the screens it starts.
     */
    override fun onBackPressed() {
    }

    /**
     * Starts as an empty UserInfo2 and is replaced in onCreate when the extra exists. The form
     * reads its picture URL, birthday, gender and name, and the gender buttons write back into it.
     */
    private var user: UserInfo2? = UserInfo2()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_userinfo)
        time = intent.getStringExtra("time")
        // With no time extra, the current time is used, so the elapsed time reported later is
        // measured from this screen's creation; created at 1000 and finished at 5000 gives 4000
        // ms.
        time?.run {
        } ?: run {
            time = System.currentTimeMillis().toString()
        }
        loginType = intent.getIntExtra("loginType", 0)
        if (intent.hasExtra(EXTRA_THIRD_BEAN)) {
            user = intent.getSerializableExtra(EXTRA_THIRD_BEAN) as UserInfo2?
        }

        // Only a prefilled picture URL needs storage access, because loadUserPic saves that image
        // to a file; otherwise the form is filled at once.
        if (!TextUtils.isEmpty(user?.picUrl)) {
            getPhonePermission()
        } else {
            getUserInfo()
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        // Clearing the URL makes getUserInfo show the placeholder and skip the download that would
        // need storage.
        user?.picUrl = ""
        getUserInfo()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImage(image: ImageItem) {
        // Runs for any ImageItem on the bus, including the one loadUserPic posts after saving the
        // downloaded avatar. The local image shows at once, and the progress indicator stays up
        // until the upload answers.
        curImageItem = image
        animCamareSmalltoBig()
        AvatarLoader.loadCircleAvatar(
            this,
            iv_head_pic,
            image.path
        )
        showActivityProgress()

        PiePointLogger.log(
            PiePoint(
                javaClass.simpleName,
                "DataSta_Click_InfoPage_Pic"
            )
        )

        UploadUserPicRequest(File(image.path), 1, object : BaseHttpCallback<BaseResponse<String>>() {

            override fun onSuccess(response: BaseResponse<String>?) {
                Log.d("======", "UploadUserPicRequest  onSuccess")
                hideActivityProgress()
                // headPic is set only here, from the response's dataInfo. A null response leaves
                // headPic unchanged, though the progress is still hidden.
                response?.run {
                    headPic = response.dataInfo as String
                }
            }

            override fun onException(httpResponse: HttpResponse<BaseResponse<String>>?) {
                Log.d("======", "UploadUserPicRequest  onException")

                uploadPicFailed()
            }

            override fun onFailed(code: Int) {
                Log.d("======", "UploadUserPicRequest  onFailed")
                uploadPicFailed()
            }
        })
    }

    /**
     * One listener shared by all clickable views. It is attached at the end of getUserInfo, so
     * clicks do nothing until the form has been filled.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.iv_head_pic -> startActivity(
                Intent(
                    this,
                    ImageGridActivity::class.java
                )
            )

            R.id.birthday_mask -> {
                KeyboardUtil.hideKeyboard(editText_username)
                Calendar.getInstance()
                DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {

                    /**
                     * Called upon selecting a date in the date picker.
                     *
                     * @param view        The view associated with this listener.
                     * @param year        The year that was picked.
                     * @param monthOfYear The month that was picked.
                     * @param dayOfMonth  The day of the month that was picked.
                     */
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        yearRecord = year
                        monthRecord = monthOfYear
                        dayOfMonthRecord = dayOfMonth
                        // The month is shifted to one-based for display, so picking 5 March 1990
                        // (monthOfYear 2) shows "5/3/1990". This text is what completeSubmit sends
                        // as the birthday.
                        val dateString = "$dayOfMonth/${monthOfYear + 1}/$year"

                        tv_birthday.setText(dateString)
                        PiePointLogger.log(
                            PiePoint(
                                this@CompleteUserInfoActivity.javaClass.simpleName,
                                "DataSta_Click_InfoPage_Birthday"
                            )
                        )
                    }
                }, yearRecord, monthRecord, dayOfMonthRecord)
                    .show()
            }

            R.id.radioButton_male -> {
                PiePointLogger.log(
                    PiePoint(
                        javaClass.simpleName,
                        "DataSta_Click_InfoPage_Sex"
                    )
                )
                // Stores the gender in user for completeSubmit. It also recolors the buttons and
                // the title, undoing the highlight that checkContent applies when no gender was
                // chosen.
                user?.gender = 1
                tv_sex_select_tip.visibility = View.VISIBLE

                radioButton_female.setTextColor(resources.getColor(R.color.home_bottom_bar_text_unable))
                radioButton_male.setTextColor(resources.getColor(R.color.color_5D9CEC))
                tv_sex_title.setTextColor(resources.getColor(R.color.home_bottom_bar_text_unable))
                line.setBackgroundColor(resources.getColor(R.color.home_bottom_bar_text_unable))
            }

            R.id.radioButton_female -> {
                PiePointLogger.log(
                    PiePoint(
                        javaClass.simpleName,
                        "DataSta_Click_InfoPage_Sex"
                    )
                )
                user?.gender = 2
                tv_sex_select_tip.visibility = View.VISIBLE

                radioButton_female.setTextColor(resources.getColor(R.color.color_FB5B9E))
                radioButton_male.setTextColor(resources.getColor(R.color.home_bottom_bar_text_unable))
                tv_sex_title.setTextColor(resources.getColor(R.color.home_bottom_bar_text_unable))
                line.setBackgroundColor(resources.getColor(R.color.home_bottom_bar_text_unable))
            }

            // checkContent shows a toast for the first missing item and returns false, so
            // completeSubmit runs only when every item is filled.
            R.id.btn_complete_submit -> if (checkContent()) {
                Log.e("zyz----headPic", headPic + "")
                Log.e("zyz----userNameValid", userNameValid.toString())
                Log.e("zyz----tv_birthday.text", tv_birthday.text.toString())
                Log.e("zyz----_male", radioButton_male.isChecked.toString())
                Log.e("zyz----_female", radioButton_female.isChecked.toString())
                completeSubmit(false)
            }

            // Tapping the background takes focus away from the name field and hides the keyboard.
            R.id.cl_root_view -> {
                editText_username.clearFocus()
                tv_birthday.requestFocus()
                KeyboardUtil.hideKeyboard(editText_username)
            }

            R.id.view_clear_edit -> editText_username.setText("")
        }
    }

    /**
     * Shared by a failed upload, a failed save in loadUserPic and one failure code from
     * completeSubmit. It empties headPic so checkContent blocks submission until a new upload
     * succeeds. It also shows the placeholder and returns the camera icon to full size.
     */
    private fun uploadPicFailed() {
        hideActivityProgress()
        ToastUtils.showToast(R.string.upload_pic_error)
        user?.picUrl = ""

        headPic = ""
        updateHeadPicData(headPic)
        animCamare()
    }

    /**
     * A non-empty URL is loaded as a circular avatar. Otherwise the placeholder is set as both
     * image and background, and the avatar tip is shown.
     */
    private fun updateHeadPicData(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            AvatarLoader.loadCircleAvatar(this, iv_head_pic, value!!)
        } else {
            ImageUtils.displayAvatarPlaceholder(
                iv_head_pic,
                "", R.drawable.complete_upload_img_nromal
            )

            iv_head_pic.setBackgroundResource(R.drawable.complete_upload_img_nromal)
            text_complete_avater_tips.visibility = View.VISIBLE
        }
    }

    /**
     * Checks run in a fixed order: uploaded photo, valid nickname, non-empty birthday, then a
     * checked gender button. The first failure shows its toast and returns false. A missing gender
     * also colors the gender title and line with the main color.
     */
    private fun checkContent(): Boolean {
        val toastResId: Int
        if (!TextUtils.isEmpty(headPic)) {
            if (userNameValid) {
                if (!TextUtils.isEmpty(tv_birthday.text)) {
                    if (radioButton_male.isChecked) {
                    } else if (radioButton_female.isChecked) {
                    } else {
                        toastResId = R.string.please_enter_the_gender
                        tv_sex_title.setTextColor(resources.getColor(R.color.common_main))
                        line.setBackgroundColor(resources.getColor(R.color.common_main))
                        ToastUtils.showToast(toastResId)
                        return false
                    }
                } else {
                    toastResId = R.string.please_fill_in_the_birthday
                    ToastUtils.showToast(toastResId)
                    return false
                }
            } else {
                toastResId = R.string.please_enter_the_nickname
                ToastUtils.showToast(toastResId)
                return false
            }
        } else {
            toastResId = R.string.upload_profile_photo
            ToastUtils.showToast(toastResId)
            return false
        }
        return true
    }

    //push user information
    private fun completeSubmit(execLater: Boolean) {

        PiePointLogger.log(
            PiePoint(
                this.javaClass.simpleName,
                "DataSta_Click_InfoPage_Confirm"
            )
        )

        //fill userProfile
        val params =
            LinkedHashMap<String, String>()
        // The name is trimmed here, although checkUserName validated the untrimmed text. Gender is
        // sent as the string form of user.gender. The birthday is the field's text as shown, which
        // comes either from the picker or from formatDateDashed.
        params["1"] = editText_username.text.toString().trim()
        params["2"] = "" + user?.gender
        params["4"] = tv_birthday.text.toString()
        params["11"] = "1"
        HostUrlCache.getUrl("user_init")

        showActivityProgress()
        AccountRequest.postUserAttrs(params, object : BaseHttpCallback<BaseResponse<String>>() {
            // On success the chain continues to updateUserLanguage with the current language code.
            override fun onSuccess(response: BaseResponse<String>?) {

                hideActivityProgress()

                updateUserLanguage(PiE.langCode)
            }

            override fun onFailed(code: Int) {
                hideActivityProgress()
                var toastMsg = R.string.complete_userinfo_fail
                // Several failure codes are handled apart from the generic message. One routes to
                // uploadPicFailed, two pick nickname-specific toasts, one continues to the
                // language update as if the submit had succeeded, and one opens language selection
                // and finishes this screen. A toastMsg of 0 marks a branch that must show no
                // toast.
                if (code == 0x1E848C) {
                    LogUtils2.logError("PiELog 头像错误")

                    uploadPicFailed()
                    return
                } else if (code == 0x1E8488) {
                    toastMsg = R.string.nickname_lenght_error
                } else if (code == 0x1E8489) {
                    toastMsg = R.string.nickname_include_fuck_keys
                } else if (code == 0x1E848A) {
                    updateUserLanguage(PiE.langCode)
                    return
                } else if (code == 0x1E8491) {

                    toastMsg = 0
                    // In parentheses, Kotlin reads Companion as the Java class's static field.
                    (SelectLanguageActivity.Companion).into(
                        this@CompleteUserInfoActivity,
                        true
                    )

                    finish()
                }
                if (toastMsg != 0)
                    ToastUtils.showToast(toastMsg)
            }

            override fun onException(httpResponse: HttpResponse<BaseResponse<String>>?) {
                ToastUtils.showToast(R.string.complete_userinfo_fail)
                hideActivityProgress()
            }
        })
    }

    /**
     * Sends the language code and, on success, refreshes the user through switchLanguage. A
     * failure only shows a toast and leaves the user on this screen.
     */
    private fun updateUserLanguage(toLanId: Int) {
        //14:目前选择的语言
        val map = HashMap<String, Any>()
        map["14"] = toLanId.toString()

        UserUpdateRequest(
            map,
            object : BaseHttpCallback<BaseResponse<Any>>() {

                override fun onSuccess(response: BaseResponse<Any>?) {
                    switchLanguage(toLanId)
                }

                override fun onFailed(code: Int) {
                    ToastUtils.showToast(R.string.request_fail)
                }

                override fun onException(httpResponse: HttpResponse<BaseResponse<Any>>?) {
                    ToastUtils.showToast(R.string.request_fail)
                }
            })
    }

    private fun switchLanguage(afterLanCode: Int) {
        AccountRequest.refreshUser(object :
            AccountManager.AccountListener {
            // Runs after the refresh. It clears the cached user, stores the new login key, saves
            // the language and marks the language as set, then builds the login-time request and
            // opens HomeActivity. onCreate always assigns loginType, so the !! holds here.
            override fun onUserUpdated(user: UserProfile) {
                hideActivityProgress()
                AccountManager.getInstance()
                    .deleteUserCache(user)

                // save new login token
                PrefsUtil.put(
                    this@CompleteUserInfoActivity,
                    "PieToken",
                    user.loginKey
                )

                LogUtils2.logError("===========CompleteUserInfoActivity switchLag:" + afterLanCode)

                LanguageUtils.saveLanguage(
                    this@CompleteUserInfoActivity, afterLanCode
                )

                PrefsUtil.put(
                    PiE.getPieContext(),
                    "key_is_first_set_language",
                    true
                )
                // Time from the time extra, or from creation, up to now; a time of "1000" read
                // when the clock is at 13500 gives 12500 ms.
                val elapsedMillis =
                    (time?.let { (System.currentTimeMillis() - it.toLong()) }
                    ?: 0L)
                LoginTimeRequest(
                    elapsedMillis,
                    "success",
                    0,
                    "",
                    loginType!!
                )

                val intent = Intent(
                    this@CompleteUserInfoActivity,
                    HomeActivity::class.java
                )
                startActivity(intent)

                finish()

                PageStatsUtil.recordEvent("" + loginType)
            }

            override fun onFailure(errorCode: Int) {
                hideActivityProgress()
                ToastUtils.showToast(R.string.request_fail)
            }
        })
    }

    /**
     * Downloads the picture URL as a bitmap through Glide and saves it as a timestamped JPEG under
     * the avatar cache folder. It then posts an ImageItem for that file, so the download goes
     * through the same upload path as a picked image. An exception while saving calls
     * uploadPicFailed.
     */
    private fun loadUserPic(picUrl: String?) {
        val basePath =
            CacheDirUtil.getBasePath() + "avater"
        val photoName =
            "userhead_" + System.currentTimeMillis() + ".jpg"
        val glideRequest =
            GlideApp.with(this).asBitmap().load(picUrl)
        glideRequest.into(object : SimpleTarget<Bitmap>() {

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {

                try {
                    saveFileToSdCard(basePath, photoName, bitmap)
                    Log.d("======", "loadUserPic  onDownloadSuccess")

                    val cImage = ImageItem()
                    // This path must match the file saveFileToSdCard wrote: the directory, a
                    // separator, then the same timestamped name.
                    cImage.path =
                        basePath + File.separator + photoName

                    EventBusUtils.post(cImage)
                } catch (e: Exception) {
                    Log.d("======", "loadUserPic  onException")
                    uploadPicFailed()
                }

            }


        })
    }

    @Throws(IOException::class)
    private fun saveFileToSdCard(
        path: String,
        fileName: String,
        bitmap: Bitmap
    ) {
        // Creates the folder when it is missing; otherwise deletes every file in it, so only the
        // newest avatar stays. listFiles returns null when the path is not a directory or cannot
        // be read, and then the cleanup is skipped.
        val signalDir = File(path)

        if (!signalDir.exists()) {
            signalDir.mkdirs()

        } else {
            val signalFiles =
                signalDir.listFiles()


            if (signalFiles != null) {
                for (signalFile in signalFiles) {
                    if (signalFile.exists()) {
                        signalFile.delete()
                    }
                }
            }
        }

        val adfiles =
            File(path, "$fileName")
        // The name carries a millisecond timestamp, so this only matters if the same name is used
        // twice.
        if (adfiles.exists()) {
            adfiles.delete()
        }
        val out = FileOutputStream(adfiles)
        // JPEG at quality 90. The stream is flushed only when compress returns normally, and is
        // always closed.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
        } finally {
            out.close()
        }
    }

    /**
     * Requires PiE.user and user.birthday to be non-null, since both are dereferenced with !!. It
     * fills avatar, birthday, gender and name from user, then attaches the listeners.
     */
    private fun getUserInfo() {
        LogUtils2.logError("PiE.user---${PiE.user!!.userId}")

        val user = this.user

        val avatarUrl = user?.picUrl
        updateHeadPicData(avatarUrl)

        if (!TextUtils.isEmpty(avatarUrl)) {
            loadUserPic(avatarUrl)
        }
        //birthday
        val dateString = DateTimeHelper.formatDateDashed(user?.birthday!!)
        if (!TextUtils.isEmpty(dateString)) {
            // A year of 0 counts as no usable date: the text is still shown, but the picker keeps
            // its defaults. The month from DateTimeHelper is reduced by one for the zero-based
            // picker.
            val year = DateTimeHelper.getYear(user?.birthday!!)
            if (year != 0) {
                yearRecord = year
                monthRecord = DateTimeHelper.getMonth(user?.birthday!!) - 1
                dayOfMonthRecord = DateTimeHelper.getDay(user?.birthday!!)
            }
            tv_birthday.setText(dateString)
        }

        //gender
        if (user?.gender == 1) {
            radioButton_male.isChecked = true
        } else if (user?.gender == 2) {
            radioButton_female.isChecked = true
        }

        //username
        editText_username.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkUserName(s?.toString()!!)
                showClearButton(s.toString())
                PiePointLogger.log(
                    PiePoint(
                        this@CompleteUserInfoActivity.javaClass.simpleName,
                        "DataSta_Click_InfoPage_NickName"
                    )
                )
            }
        })
        if (!TextUtils.isEmpty(user?.name)) {
            editText_username.setText(user?.name)
        }
        // Gives focus to the birthday field, so the name field does not start focused.
        tv_birthday.requestFocus()

        iv_head_pic.setOnClickListener(clickListener)
        birthday_mask.setOnClickListener(clickListener)
        radioButton_male.setOnClickListener(clickListener)
        radioButton_female.setOnClickListener(clickListener)
        editText_username.setOnClickListener(clickListener)
        btn_complete_submit.setOnClickListener(clickListener)

        cl_root_view.setOnClickListener(clickListener)
        view_clear_edit.setOnClickListener(clickListener)

    }

    /**
     * charPattern matches only when the whole name avoids the characters ? < > * [ ] & % $ # @.
     * symblePattern matches only when every code point lies outside U+0000 to U+FFFF, as in a name
     * made wholly of emoji.
     */
    private val charPattern = Pattern.compile("[^\\?\\<\\>\\*\\[\\]\\&\\%\\$\\#\\@]+")
    private val symblePattern = Pattern.compile("[^\\u0000-\\uFFFF]+")
    /**
     * For example, "ab#c" fails charPattern and shows the character error. An allowed name that is
     * shorter than user_name_min_lenth or longer than user_name_max_lenth shows the length error.
     * Length counts UTF-16 units, so a character outside the BMP counts as two.
     */
    private fun checkUserName(userName: String) {
        userNameValid = false
        if (TextUtils.isEmpty(userName)) {
            return
        }
        val charMatched = charPattern.matcher(userName).matches()
        val symbleMatched = symblePattern.matcher(userName).matches()
        if (charMatched && !symbleMatched) {
            if (userName.length < resources.getInteger(R.integer.user_name_min_lenth)
                || userName.length > resources.getInteger(R.integer.user_name_max_lenth)
            ) {
                input_layout_user_name.error =
                    getString(R.string.nickname_lenght_error)
                return
            }
            input_layout_user_name.error = null
            userNameValid = true
        } else {
            input_layout_user_name.error = getString(R.string.name_error_character)
        }
    }

    /**
     * The clear button is visible only while the field holds text.
     */
    private fun showClearButton(text: String?) {
        val count = text?.length!!
        view_clear_edit.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * Requests the storage permissions before the user info and avatar are loaded
     */
    private fun getPhonePermission() {
        // Permissions are checked only above API level 16. When they are already granted, or on
        // older levels, the form is filled at once; otherwise request code 17 is used and both
        // permission callbacks call getUserInfo.
        if (Build.VERSION.SDK_INT > 16) {
            if (!EasyPermissions.hasPermissions(this, *perms)) {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.request_permission),
                    R.string.confirm,
                    R.string.cancel,
                    17,
                    *perms
                )
                return
            }
        }
        getUserInfo()
    }

    /**
     * anim camare
     */
    private fun animCamareSmalltoBig() {
        // Before layout the width is 0, so 36 dp is used instead. A laid-out icon 80 px wide moves
        // 60 px right and down while shrinking to half size, over 300 ms after a 200 ms delay.
        val width =
            if (img_complete_camare.width <= 0) DensityUtil.dpToPixelsFloat(36f) else img_complete_camare
                .width * 0.75f
        val height = width
        val animator = img_complete_camare.animate()

        animator.scaleX(0.5f).scaleY(0.5f)
            .translationX(width)
            .translationY(height)
        animator.duration = 300
        animator.startDelay = 200
        animator.start()
    }

    /**
     * anim camare
     */
    private fun animCamare() {

        // Restores the camera icon's scale and position after a failed upload, undoing
        // animCamareSmalltoBig.
        val animator = img_complete_camare.animate()

        animator.scaleX(1f).scaleY(1f)
            .translationX(0f)
            .translationY(0f)
        animator.duration = 300
        animator.startDelay = 200
        animator.start()
    }
}
