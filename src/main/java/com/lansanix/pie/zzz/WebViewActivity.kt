package com.lansanix.pie.zzz

import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import com.lansanix.im.inter.ImLocalResultbak
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.FriendWakeUp
import com.lansanix.im.utils.MessageUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.jsonbean.PiePoint
import com.lansanix.pie.jsonbean.eventbean.IMCurrent
import com.lansanix.pie.recharge.RechargeWebEvent
import com.lansanix.pie.requests.friend.FriendWakeUpRequest
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.activity.IMChatActivity
import com.lansanix.pie.util.FileUtils
import com.lansanix.pie.util.JsonUtils
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.util.UrlParser
import com.lansanix.pie.home.HomeActivity
import com.lansanix.pie.login.LoginActivity
import com.lansanix.pie.audio.AudioRoomActivity
import com.lansanix.pie.zzz.account.AccountActivity
import com.lansanix.pie.zzz.group.GroupActivity
import com.lansanix.pie.zzz.userCenter.UserCenterActivity
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity
import io.rong.imlib.model.MessageContent
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The state that persists across calls is webView, the pending file-chooser callback, the camera
 * output URI, the compression path and the JavaScript callback name.
 */
class WebViewActivity : BaseActivity() {

    /**
     * Each launcher puts the page address under EXTRA_URL; onCreate finishes at once if it is
     * missing or empty. EXTRA_TITLE also chooses the mall menu and the analytics points in
     * onBackPressed when it equals a known resource string.
     */
    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"

        /**
         * Read in onCreate with a default of false; of the launchers here, only onceDay sets it.
         */
        const val EXTRA_SHOW_SHARE = "extra_show_share"

        /**
         * Unlike the nullable overload, this starts the activity without checking whether the
         * caller is finishing or destroyed.
         */
        fun intoWithCustom(contxt: Activity, url: String, title: String) {
            val intent = Intent(contxt, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            contxt.startActivity(intent)
        }

        fun into(url: String, contxt: Activity) {
            val intent = Intent(contxt, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            contxt.startActivity(intent)
        }

        /**
         * A null, finishing or destroyed activity is ignored, so a late call from a closing screen
         * starts nothing.
         */
        fun into(url: String, title: String, activity: Activity?) {
            activity?.let {
                if (!it.isDestroyed && !it.isFinishing) {
                    val intent = Intent(it, WebViewActivity::class.java)
                    intent.putExtra(EXTRA_TITLE, title)
                    intent.putExtra(EXTRA_URL, url)
                    it.startActivity(intent)
                }

            }
        }

        /**
         * The title comes from a string resource, and the share flag makes fl_webactivity_share
         * visible in onCreate.
         */
        fun onceDay(url: String, context: Activity) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, context.getString(R.string.home_discover_onceday_title))
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_SHOW_SHARE, true)
            context.startActivity(intent)
        }
    }

    /**
     * onDestroy sets this to null, so every later access goes through a safe call.
     */
    var webView: WebView? = null
    var fl_webactivity_share_parent: FrameLayout? = null
    var fl_webactivity_share: FrameLayout? = null
    var btn_webactivity_share: Button? = null

    var toolBar: Toolbar? = null

    /**
     * Name of a page JavaScript function. It is set by the recharge and center handlers and stays
     * set, so onResume calls it on every resume after that.
     */
    var callback:String?=null

    /**
     * onActivityResult returns early when both this and uploadCallbackAboveL are null.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser. It must receive exactly one answer, through the dialog's dismiss
     * listener or through onActivityResult, and is then cleared.
     */
    private var uploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * The three request codes (1, 2 and 100) are distinct, so onActivityResult can tell the
     * gallery paths from the camera path.
     */
    private val resultCodeAboveLollipop = 1
    private val resultCodeBelowLollipop = 2
    private val requestTakePhotoCode = 100
    /**
     * Must match the authority of a FileProvider registered for the app, or
     * FileProvider.getUriForFile throws.
     */
    private val fileProviderAuthority = "com.lansanix.pie.fileprovider"

    private var url = ""
    /**
     * String form of the camera output URI. takePhoto sets it before launching the camera, and the
     * requestTakePhotoCode branch reads it back.
     */
    private var imageUri = ""
    /**
     * selectImage sets this to a directory and then to its compress.png file; afterChosePic
     * replaces the extension with that of the picked image.
     */
    internal var compressPath = ""

    inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Empty titles are ignored, so the toolbar keeps the intent title or the previous page
         * title.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!TextUtils.isEmpty(title)) {
                toolBar?.title = title
            }
        }

        /**
         * Returning true means the WebView waits for filePathCallback. The gallery request uses
         * code 2, which onActivityResult answers with an array of URIs.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            uploadCallbackAboveL = filePathCallback
            showPhotoSelectDialog(resultCodeBelowLollipop)
            return true
        }
    }

    /**
     * Dismissing here still runs the dialog's dismiss listener, which answers the pending chooser
     * with null.
     */
    private class CancelClickListener(dialog: Dialog) : View.OnClickListener {
        var d: Dialog? = null

        init {
            this.d = dialog
        }

        override fun onClick(v: View) {
            d!!.dismiss()
        }
    }

    /**
     * Both outcomes of the local message insert are ignored.
     */
    private class InsertMsgCallback : ImLocalResultbak<io.rong.imlib.model.Message> {
        override fun onSuccess(o: io.rong.imlib.model.Message?) {}
        override fun onError(errorCode: io.rong.imlib.RongIMClient.ErrorCode?) {}
    }

    /**
     * i is the request code for the gallery pick. Cancelling or touching outside dismisses the
     * dialog with its listener attached, so the page gets null. The two action buttons remove the
     * listener first, leaving the callback for onActivityResult.
     */
    private fun showPhotoSelectDialog(i: Int) {
        val dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_photo_select, null)
        dialog.setContentView(view)

        dialog.setCanceledOnTouchOutside(true)
        // Sending null cancels the page's file request, so the input can be used again.
        dialog.setOnDismissListener {
            Log.e("WebViewActivity", "PieLog ###########################")
            uploadCallbackAboveL?.onReceiveValue(null)
        }

        // The listener is cleared before dismiss; otherwise the callback would get null before the
        // camera result arrives.
        dialog.findViewById<View>(R.id.tv_take_photo)?.setOnClickListener {
            takePhoto()
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_take_pic)?.setOnClickListener {
            selectImage(i)
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(CancelClickListener(dialog))

        // Anchors the dialog to the bottom at full width, with height set by its content.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Turns a gallery result into a file URI for a compressed copy. For example, a picked
     * "/x/a.jpg" gives type "jpg", and ".../QWB/temp/compress.png" becomes
     * ".../QWB/temp/compress.jpg". It returns null when data is null (as on cancel), when the path
     * cannot be resolved, or when compression throws.
     */
    private fun afterChosePic(data: Intent?): Uri? {
        if (data == null) {
            return null
        }
        val selectedImage = data.data
        val picPath = getRealFilePath(selectedImage) ?: return null

        // The extension is taken as the text after the last dot of the resolved path.
        val split = picPath.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val type = split[split.size - 1]
        val split1 = compressPath.split("\\.".toRegex())
        compressPath = split1[0] + "." + type

        // Any exception from compression becomes null, so the caller sends an empty array instead
        // of failing.
        val compressFile = try {
            FileUtils.compressFile(picPath, compressPath)
        }catch (e:Exception){
            null
        }

        return compressFile?.let { Uri.fromFile(it) }
    }

    /**
     * Prepares the compression target under external storage: it creates the temp directory if
     * needed and deletes a leftover compress.png. Then it opens the gallery picker with the given
     * request code.
     */
    private fun selectImage(requestCode: Int) {
        val path = Environment.getExternalStorageDirectory().path + "/QWB/temp"
        compressPath = path
        val file = File(compressPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        compressPath = compressPath + File.separator + "compress.png"
        val file1 = File(compressPath)
        if (file1.exists()) {
            file1.delete()
        }
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Builds a FriendWakeUp message whose sender fields come from PiE.user (the !! throws if there
     * is no user) and stores it locally for toUid. The outcome is not checked.
     */
    private fun insetMessage(toUid: String){
        val up  = FriendWakeUp().apply {
            fromUserId = PiE.user!!.userId
            fromUserHeadPic = PiE.user!!.headPic
            fromUserName = PiE.user!!.nickName
            this.toUid = toUid
        }
        MessageUtils.insertMsgToDB(up as MessageContent, toUid, InsertMsgCallback())
    }

    /**
     * Does nothing unless some activity can handle image capture and the temp file was created.
     */
    private fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            photoFile = createImageFile()
            photoFile?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this@WebViewActivity, fileProviderAuthority, photoFile!!).toString()
                } else {
                    imageUri = Uri.fromFile(photoFile).toString()
                }
                // With EXTRA_OUTPUT the camera writes to this URI. The result branch then reuses
                // imageUri instead of reading the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(imageUri))
                startActivityForResult(takePictureIntent, requestTakePhotoCode)
            }

        }
    }

    /**
     * Creates a unique file named like JPEG_yyyyMMdd_HHmmss_<random>.jpg in the app's external
     * pictures directory. It returns null if creation throws IOException. When that directory is
     * null, createTempFile uses the default temp directory.
     */
    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var image:File? = null
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * 获取文件真实的路径
     *
     * @param contentUri 通过系统提供的
     */
    fun getRealFilePath(contentUri: Uri?): String? {
        // A URI with no scheme or the file scheme gives its path directly. A content URI is looked
        // up through its DATA column. Any other scheme, a null cursor or an empty cursor gives
        // null.
        if (null == contentUri) return null
        val scheme = contentUri.scheme
        var data: String? = null
        if (scheme == null)
            data = contentUri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = contentUri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = contentResolver.query(contentUri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                // Closed whether or not a row was found.
                cursor.close()
            }
        }
        return data
    }

    /**
     * Sends a wake-up request for uId. On success it posts IMCurrent on the event bus and then
     * stores a local FriendWakeUp message; on failure or an exception it shows the request_fail
     * toast.
     */
    fun wakeupFriends(uId: String){

        FriendWakeUpRequest(uId, object : BaseHttpCallback<BaseResponse<String>>(){
            override fun onSuccess(stringBaseResponse: BaseResponse<String>) {
                EventBusUtils.post(IMCurrent(uId))
                insetMessage(uId)
            }

            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
                ToastUtils.showRes(R.string.request_fail)
            }

            override fun onFailed(i: Int) {
                ToastUtils.showRes(R.string.request_fail)
            }
        })

    }

    /**
     * Sends the result of a file request back to whichever page callback is waiting, and then
     * clears that callback so it is answered only once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (uploadMessage == null && uploadCallbackAboveL == null) return
        if (requestCode == resultCodeAboveLollipop) {
            val image = afterChosePic(data)
            uploadMessage?.onReceiveValue(image)
            uploadMessage = null
        } else if (requestCode == resultCodeBelowLollipop) {
            try {
                val image = afterChosePic(data)
                if (image == null) {
                    uploadCallbackAboveL?.onReceiveValue(arrayOf())
                }else{
                    uploadCallbackAboveL?.onReceiveValue(arrayOf(image))
                }
                uploadCallbackAboveL = null
            } catch (e: Exception) {
                uploadCallbackAboveL = null
                e.printStackTrace()
            }
        } else if (requestCode == requestTakePhotoCode) {
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(imageUri)) {
                uploadCallbackAboveL?.onReceiveValue(arrayOf(Uri.parse(imageUri)))
            } else {
                uploadCallbackAboveL?.onReceiveValue(arrayOf())
            }
            uploadCallbackAboveL = null
        }
    }

    /**
     * Steps back through WebView history first and leaves only when there is none. The analytics
     * point is chosen by comparing the title extra with the mall and invite resource strings.
     */
    override fun onBackPressed() {
        val canGoBack = webView?.canGoBack()
        if (canGoBack!!) {
            webView?.goBack()
        } else {
            if(intent.getStringExtra(WebViewActivity.EXTRA_TITLE) == getString(R.string.pie_mall)){
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_PieMallPage_Return"))
            }
            if(intent.getStringExtra(WebViewActivity.EXTRA_TITLE) == getString(R.string.fragment_me_invite_lable)){
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_InviteFriendsPage_Return"))
            }
            finish()
        }
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {
        return super.onContextItemSelected(item)
    }

    /**
     * Order matters here. The views are looked up before the clients are attached, the settings
     * are applied before loadUrl, and an empty URL ends the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        toolBar = findViewById(R.id.toolbar_common)
        // This is kept for onPageFinished, which checks whether a title extra was given.
        val stringExtra = intent?.getStringExtra(EXTRA_TITLE)
        if (!TextUtils.isEmpty(stringExtra)) {
            toolBar?.title = stringExtra
        }
        initToolbar(toolBar)
        // The toolbar's back arrow goes through onBackPressed, so it also steps back through page
        // history.
        toolBar?.setNavigationOnClickListener {
            onBackPressed()
        }

        webView = findViewById(R.id.webview)
        fl_webactivity_share_parent = findViewById(R.id.fl_webactivity_share_parent)
        fl_webactivity_share = findViewById(R.id.fl_webactivity_share)
        btn_webactivity_share = findViewById(R.id.btn_webactivity_share)

        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The progress indicator shown in onPageStarted is hidden here.
                hideActivityProgress()
                // Network images are blocked in onCreate and unblocked here, after the first page
                // finishes.
                webView?.settings?.blockNetworkImage = false
                // When a title extra was supplied, it is replaced by the loaded page's own title.
                if (!TextUtils.isEmpty(stringExtra)) {
                    toolBar?.title = view?.title
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showActivityProgress()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.i("WebView", "shouldOverrideUrlLoading===${url}")

                if (url!!.startsWith("pie://")) {
                    val urlparse = url.replace("pie://", "")
                    val decode = URLDecoder.decode(urlparse, "UTF-8")
                    LogUtils2.logInfo("decode===${decode}")

                    try {
                        // If parsing or any handler throws, control goes to the catch block, which
                        // tries the query-string form.
                        val map = JsonUtils.parseJsonObjectAs(decode, Map::class.java)
                        val value = map["handler"]
                        if (value == "login") {
                            // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                            // set.
                            val intent = Intent(PiE.getPieContext(), LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else if (value == "wakeup") {
                            // Nested handlers convert "params" to a string and parse it again as a
                            // JSON object to read their keys.
                            val string = map["params"].toString()
                            val map = JsonUtils.parseJsonObjectAs(string, Map::class.java)
                            val uid = map["uId"].toString()
                            wakeupFriends(uid)
                        }else if("recharge" == value){
                            // The saved name is called by rechargeEvent with the balance, and by
                            // onResume with no arguments.
                            callback= map["callback"].toString()
                            AccountActivity.start(this@WebViewActivity)
                        } else if ("share" == value) {
                            var title = ""
                            var shareUrl = ""
                            val string = map["params"].toString()

                            if (!TextUtils.isEmpty(string)) {
                                val jsonObjectAs = JsonUtils.parseJsonObjectAs(string, Map::class.java)
                                title  = jsonObjectAs["content"].toString()
                                shareUrl = jsonObjectAs["link"].toString()
                            }
                        }else if("close" == value){
                            finish()
                        }else if("center" == value){
                            // Saved like the recharge handler's callback, so it runs when this
                            // activity resumes after profile editing.
                            callback= map["callback"].toString()
                            startActivity(Intent(this@WebViewActivity, NewEditProfileActivity::class.java))
                        }else if("im" == value){
                            val string = map["params"].toString()
                            val map = JsonUtils.parseJsonObjectAs(string, Map::class.java)
                            val uid = map["uId"].toString()
                            IMChatActivity.IMChatLauncher.launch(uid, this@WebViewActivity)
                        } else if("toast" == value){
                            val string = map["params"].toString()
                            val map = JsonUtils.parseJsonObjectAs(string, Map::class.java)
                            val message = map["message"].toString()
                            if(!TextUtils.isEmpty(message)){
                                ToastUtils.showText(message)
                            }
                        } else if("upapp" == value){
                            HomeActivity.into(0, this@WebViewActivity)
                        } else if("userCenter" == value){
                            val string = map["params"].toString()
                            val map = JsonUtils.parseJsonObjectAs(string, Map::class.java)
                            val userId = map["userId"].toString()
                            UserCenterActivity.UserCenterLauncher.launch(userId, this@WebViewActivity)
                        } else if("loadingOpen" == value){
                            // Lets the page control the same progress indicator that page loads
                            // use.
                            showActivityProgress()
                        } else if("loadingClose" == value){
                            hideActivityProgress()
                        } else if("openBar" == value){
                            // openBar and closeBar show and hide the share bar container; handler
                            // values not listed here do nothing.
                            val layout = fl_webactivity_share_parent
                            layout?.visibility = View.VISIBLE
                        } else if("closeBar" == value){
                            val layout = fl_webactivity_share_parent
                            layout?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        if (url.startsWith("pie://?")) {
                            val map = UrlParser.parse(url)

                            val fromType = map["fromType"]
                            val id = map["id"]

                            if (fromType != null && id != null) {
                                when (fromType) {
                                    "type_from_room" -> {
                                        //进入房间
                                        AudioRoomActivity.AudioRoomLauncher.launch(this@WebViewActivity, id)
                                        finish()
                                    }
                                    "type_from_user" -> {
                                        //进入个人中心
                                        UserCenterActivity.UserCenterLauncher.launch(id, this@WebViewActivity)
                                        finish()
                                    }
                                    "type_from_Group" -> {
                                        //进入群组
                                        GroupActivity.start(id, false, this@WebViewActivity)
                                        finish()
                                    }
                                    else -> {

                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Non-pie links load in place, so they stay in this WebView's back history.
                    webView?.loadUrl(url)
                }
                return true
            }
        }

        webView?.webChromeClient = MyWebChromeClient()
        // JavaScript and DOM storage are turned on, and file access is allowed, but file URLs may
        // not read other file or cross-origin content.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.allowFileAccessFromFileURLs = false
        webView?.settings?.allowUniversalAccessFromFileURLs = false
        // Sets the application cache limit to 8 × 1024 × 1024 = 8,388,608 bytes, stored in the
        // app-private webcache directory.
        webView?.settings?.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        val appCacheDir = applicationContext.getDir("webcache", Context.MODE_PRIVATE)
        webView?.settings?.setAppCachePath(appCacheDir.path)
        webView?.settings?.setAppCacheEnabled(true)
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        // onPageFinished turns this back off.
        webView?.settings?.blockNetworkImage = true

        val url = intent?.getStringExtra(EXTRA_URL)
        if (!TextUtils.isEmpty(url)) {
            LogUtils2.logInfo("url===$url&uid=" + PiE.user?.userId)
            if (url!!.startsWith("file:")) {
                webView?.loadUrl(url)
            } else {
                webView?.loadUrl(if(url!!.contains("?")) "$url&uid=" + PiE.user?.userId else "$url?uid=" + PiE.user?.userId)
            }
        } else {
            finish()
        }

        // The share area is shown only when EXTRA_SHOW_SHARE is true.
        val showShare = intent.getBooleanExtra(EXTRA_SHOW_SHARE, false)
        if (showShare) {
            fl_webactivity_share?.visibility = View.VISIBLE
            fl_webactivity_share?.setOnClickListener { }
        }
    }

    /**
     * The shop menu is inflated only when the title extra is the mall string; returning true lets
     * the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if(intent.getStringExtra(WebViewActivity.EXTRA_TITLE) == getString(R.string.pie_mall)) {
            menuInflater.inflate(R.menu.shop_menu, menu)
        }
        return true
    }

    // rechargeEvent gives the page its balance back.
    override fun needEventBus() = true

    /**
     * Loads a blank page and stops loading before clearing history and SSL choices, detaching
     * child views and destroying the WebView. The field is then set to null, so later callbacks
     * and events skip it.
     */
    override fun onDestroy() {
        super.onDestroy()

        webView?.loadUrl("about:blank")
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.clearSslPreferences()
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Records the same mall return point as the back key before closing.
            R.id.menu_close -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_PieMallPage_Return"))
                finish()
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every resume once a callback is saved; for example, a callback named refresh becomes
     * "javascript:refresh()".
     */
    override fun onResume() {
        super.onResume()
        if(!TextUtils.isEmpty(callback)){
            webView?.loadUrl("javascript:"+callback+"()")
        }
    }

    /**
     * Runs on the main thread because it touches the WebView. A balance of 120 and a callback cb
     * give "javascript:cb('120')"; with no user, the text null is passed instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun rechargeEvent(event: RechargeWebEvent) {
        val balancec = PiE.user?.balance
        webView?.loadUrl("javascript:"+callback+"('"+balancec+"')")
    }
}
