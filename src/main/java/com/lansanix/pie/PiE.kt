/*
 * Runs app startup in the main process: it picks the UI language, starts the local web server on a
 * background thread, then sets up network parameters, Facebook, the database, IM and account
 * restore, activity tracking, a connectivity receiver and crash reporting. The companion object
 * holds process-wide mutable state, including the logged-in user, the language code, the network
 * flag, the DAO session and the proxy cache. Its `keepAlive` Handler runs two loops, one for rooms
 * and one for online status, and each handled message schedules its own next copy. Order matters:
 * `instance` must be set before any companion helper runs, and the account listener is attached
 * before `restoreLogin`.
 */
package com.lansanix.pie

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.multidex.MultiDexApplication
import android.text.TextUtils
import android.util.Log
import com.zenlenix.account.AccountManager
import com.zenlenix.account.model.UserProfile
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.libnetworkcomponent.RequestCommonParams
import com.zenlenix.init.NetInitializer
import com.danikula.videocache.HttpProxyCacheServer
import com.facebook.FacebookSdk
import com.lansanix.im.IMSDK
import com.lansanix.im.inter.MessageSendCallback
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.profile.MessageProfile
import com.lansanix.im.utils.SharedPreferencesUtil
import com.lansanix.pie.business.ChatConnectionManager
import com.lansanix.pie.game.LocalWebServer as WebServer
import com.lansanix.pie.jsonbean.UserLogin
import com.lansanix.pie.jsonbean.VoiceRoomRecord
import com.lansanix.pie.jsonbean.database.DatabaseManager
import com.lansanix.pie.jsonbean.eventbean.DebugIMStatusEvent
import com.lansanix.pie.jsonbean.eventbean.UnAvailableNetEvent
import com.lansanix.pie.requests.KeepRoomRequest
import com.lansanix.pie.requests.OnLineRequest
import com.lansanix.pie.requests.callbacks.SimpleCallBack
import com.lansanix.pie.service.FriendManager
import com.lansanix.pie.util.LanguageUtils
import com.lansanix.pie.util.LocationUtils
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.NetworkUtils
import com.lansanix.pie.util.PageStatsUtil
import com.lansanix.pie.util.ProcessUtils
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.util.WebServerStarter
import com.lansanix.pie.zzz.BaseRoomActivity
import com.lansanix.pie.home.HomeActivity
import com.lansanix.pie.login.LoginActivity
import com.lansanix.pie.room.RoomData
import com.lansanix.sdk.LogWriteUtils
import com.lansanix.sdk.config.ISharedPrefUtils
import com.lansanix.sdk.config.LogUtils
import com.lansanix.sdk.imageload.ImageLoad
import com.greendao.gen.DaoSession
import com.live.config.LiveSdkConfig
import com.tencent.bugly.crashreport.CrashReport
import com.solvetec.topmessage.TopMessage
import com.solvetec.topmessage.TopMessageView
import com.solvetec.topmessage.manager.TopActivityManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message as RongMessage
import java.util.LinkedHashMap
import java.util.Locale

class PiE : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because `getPieContext`, `proxyInstance` and the image cache
        // task all read `instance`; `getPieContext` throws on the `!!` if this has not run yet.
        instance = this
        Log.i("pielog", "APP启动了")
        // Only the process whose name equals the package runs this block; any other process of the
        // app skips straight to the LiveSdkConfig calls at the end of the method.
        if ("com.lansanix.pie" == ProcessUtils.getProcessName(this)) {
            // Runs first because it may change `langCode`, which the account listener later
            // applies and uploads after login.
            setLanguage()

            initAPPsFlyer()

            //启动内置的web服务
            initWebServer()

            //网络请求对应参数以及初始化
            RequestCommonParams.getInstance().onInit(this)
            //记录当前网络状态
            netWorkAvaible = NetworkUtils.isNetworkConnected()
            //初始化Facebook
            initFacebook()
            //初始化网络请求
            NetInitializer.init(instance, false)

            //初始化数据库
            DatabaseManager(instance)
            //获取数据库会话
            daoSession = DatabaseManager.getDaoSession()
            //初始化IM相关
            IMSDK.init(this, "navsg01.cn.ronghub.com", "up.qbox.me", "statssg01.cn.ronghub.com")

            //初始化账户管理
            AccountManager.getInstance().init(this, UserLogin::class.java)
            //添加用户信息变化监听
            AccountManager.getInstance().setListener(object : AccountManager.AccountListener {
                // Only return code 99 forces a logout; every other failure code is ignored.
                override fun onFailure(retCode: Int) {
                    if (retCode == 99) {
                        AccountManager.getInstance().logout()
                    }
                }

                // A null `oldUser` is dropped, so the post-login work below only runs when the
                // account manager reports a real profile.
                override fun onUserUpdated(oldUser: UserProfile?) {
                    if (oldUser != null) {
                        proveAccountExisted(oldUser)
                    }
                }

                private fun proveAccountExisted(oldUser: UserProfile) {
                    PageStatsUtil.setUserId(this@PiE, oldUser.userId)

                    //APP登陆账户后刷新当前用户
                    val currentUserProfile: UserProfile = AccountManager.getInstance().getCachedUser<UserProfile>()
                    // The cached profile replaces `PiE.user` only when it is a `UserLogin`;
                    // otherwise the previous value of `user` is kept.
                    if (null != currentUserProfile && currentUserProfile is UserLogin) {
                        PiE.user = currentUserProfile
                    }
                    // `upapp` starts true and is cleared here, so the IM login, friend refresh and
                    // language upload happen only on the first user update. Nothing in this file
                    // sets it back to true.
                    if (upapp) {
                        upapp = false
                        ChatConnectionManager.getInstance().login(oldUser.userId)
                        LogUtils2.logInfo("登录成功之后获取")
                        FriendManager.getInstance().refreshFriends(oldUser.userId)
                        //更改语种
                        LanguageUtils.applyLangCode(getPieContext(), langCode)
                        // Uploads `langCode`, which stays 200 unless `setLanguage` mapped a system
                        // language with no saved record.
                        LanguageUtils.uploadLanguage(langCode)
                    }
                }
            })
            // Called after `setListener`, so any user update this restore triggers reaches the
            // listener above.
            AccountManager.getInstance().restoreLogin()

            //注册Activity栈管理
            registerActivityLifecycleCallbacks(TopActivityManager.getInstance())

            // The receiver is registered from the Application, stays registered for the life of
            // the process, and is never unregistered in this file.
            val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(networkReceiver, filter)

            initBugly()
        }
        // These three settings sit outside the process check, so they run in every process of the
        // app.
        LiveSdkConfig.setAppKey("YOUR_APP_KEY")
        LiveSdkConfig.setAppId("YOUR_APP_ID")
        LiveSdkConfig.setSdkName("zego")
    }

    /**
     * Re-reads connectivity on each broadcast. On loss it shows a banner only when a tracked
     * activity is on top, and it always posts both events. On recovery it posts the event only if
     * some activity is on top; otherwise it returns silently.
     */
    private var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // The empty check also covers a null intent or action, so the `!!` below cannot fail.
            if (TextUtils.isEmpty(action)) return
            // Uses `contains` rather than equality, so any action whose text includes this
            // substring is treated as a connectivity change.
            if (action!!.contains("CONNECTIVITY_CHANGE")) {
                netWorkAvaible = NetworkUtils.isNetworkConnected()
                if (!netWorkAvaible) {
                    if (TopActivityManager.getInstance().topActivity() != null) {
                        TopMessage.showError(getString(R.string.network_not_available), "tip",
                                TopMessageView.Duration.LONG)
                    }
                    EventBusUtils.post(UnAvailableNetEvent(false))
                    EventBusUtils.post(DebugIMStatusEvent(IMSDK.CONNCETION_NETWORK_UNAVAILABLE))
                } else {
                    TopActivityManager.getInstance().topActivity() ?: return
                    EventBusUtils.post(UnAvailableNetEvent(true))
                }
            }
        }
    }

    public override fun onLowMemory() {
        super.onLowMemory()
        Log.e("PIELog", "Application onLowMemory")
    }

    /**
     * `TRIM_MEMORY_UI_HIDDEN` only marks the app as backgrounded, because it is not in the list
     * below. The six listed levels clear the image memory cache. Any other level only logs.
     */
    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.e("PIELog", "Application onTrimMemory, level:$level")
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            TopActivityManager.getInstance().setAppBackground(true)
        }
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
                level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE ||
                level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
                level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            Log.e("PIELog", "Glide 执行缓存清理")
            val handler = Handler(Looper.getMainLooper())
            // Posting to the main looper runs the cache clear on the main thread, after this
            // callback has returned.
            handler.post(GlideCacheClearTask())
        }
    }

    /**
     * 清理图片内存缓存的任务
     */
    private class GlideCacheClearTask : Runnable {
        override fun run() {
            //清理图片内存缓存，在主线程中执行
            ImageLoad.clearCacheMemory(instance)
        }
    }

    /**
     * 初始化Facebook
     */
    private fun initFacebook() {
        // The order is: enable auto-init, force full SDK initialisation, then turn on automatic
        // app-event logging.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.setAutoLogAppEventsEnabled(true)
    }

    private fun initAPPsFlyer() {
        PageStatsUtil.init(this)
    }

    /**
     * 在后台线程中启动web服务
     */
    private fun initWebServer() {
        // Uses a plain unnamed thread so that `onCreate` does not wait for the server to start.
        // The thread is not kept or joined.
        Thread(WebServerStarter()).start()
    }

    /**
     * 初始化bugly工具类,用作网络上传错误
     */
    private fun initBugly() {
        val strategy = CrashReport.UserStrategy(this)
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            // The returned map is attached to the crash report. It carries the current user's id
            // under "uid", read from `PiE.user` at the moment of the crash.
            override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): MutableMap<String, String>? {
                val map = LinkedHashMap<String, String>()
                val user = PiE.user
                val userId = user?.userId
                map["uid"] = userId!!
                return map
            }

            override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): ByteArray? {
                LogUtils.i("PIELOG 发生crash")
                // Sets a persistent "crashTag" flag before the process dies; nothing in this file
                // clears it.
                SharedPreferencesUtil.saveBoolean(this@PiE, "crashTag", true)
                try {
                    // Returns a fixed UTF-8 payload as the crash's extra data; the catch falls
                    // back to sending no extra data.
                    return "Extra data.".toByteArray(charset("UTF-8"))
                } catch (e: Exception) {
                    return null
                }
            }
        })
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    //根据保存的语言或系统语言设置语种
    private fun setLanguage() {

        // The saved language choice, or an empty string if the user never picked one.
        val language = ISharedPrefUtils.getPref(this, "lang_record").getString("lang_record_key", "")
        val def = Locale.getDefault().language

        // The order of checks is: a saved choice equal to the system language, then any non-empty
        // saved choice, then the system language itself. Only that last path changes `langCode`.
        if (def == language) {
            LanguageUtils.applyLocale(this, def)
            return
        }

        if (!language.isNullOrEmpty()) {
            LanguageUtils.applyLocale(this, language)
            return
        }

        // For example, system language "hi" with no record gives `langCode` 301 and applies "hi".
        // System "fr" matches nothing, so `langCode` stays 200 and "en" is applied.
        val supported = when (def) {
            "en" -> { langCode = 200; true }
            "en-rIN" -> { langCode = 201; true }
            "hi" -> { langCode = 301; true }
            "te" -> { langCode = 302; true }
            "bn" -> { langCode = 303; true }
            "ta" -> { langCode = 304; true }
            "ar" -> { langCode = 400; true }
            else -> false
        }
        if (supported) {
            LanguageUtils.applyLocale(this, def)
        } else {
            LanguageUtils.applyLocale(this, "en")
        }
    }

    /**
     * Filled lazily by `proxyInstance`; it stays null until the first time something asks for the
     * proxy.
     */
    private var proxy: HttpProxyCacheServer? = null

    /**
     * Builds a new cache server on every call, so reuse comes only through `proxyInstance`. The
     * limits are 10 files and 64 × 1024 × 1024 = 67,108,864 bytes.
     */
    fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(10)
                .maxCacheSize(64 * 1024 * 1024L) //最大缓存空间设置
                .build()
    }

    companion object {

        /**
         * Two self-repeating loops, selected by `msg.what`. Callers start one by sending a message
         * whose `obj` is a `RoomData` or a user id string. Each pass sends the keep-alive and then
         * queues a copy of the same message.
         */
        var keepAlive: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg?.what) {
                    -9727 -> {
                        //心跳包
                        val roomInfo = msg?.obj as RoomData

                        // A null or empty room id ends the room loop, because no follow-up message
                        // is queued.
                        if (roomInfo.roomId == null) {
                            LogUtils2.logError("pielog roominfo is empty, return")
                            return
                        }
                        if (roomInfo.roomId!!.isEmpty()) {
                            LogUtils2.logError("pielog roominfo is empty, return")
                            return
                        }
                        sendKeepMessage(roomInfo)
                        // The message is copied into a fresh one because the handled message is
                        // recycled by the Looper once `handleMessage` returns.
                        val inviteMsg = Message.obtain()
                        inviteMsg?.copyFrom(msg)
                        // Waits 10,000 ms, so the room keep-alive repeats every 10 seconds until
                        // it is removed or gets an empty room id.
                        this.sendMessageDelayed(inviteMsg, 10000)
                    }
                    -5465 -> {
                        //在线保活
                        var uid = msg?.obj as String
                        // An empty id in `obj` falls back to the current user's id.
                        if (TextUtils.isEmpty(uid)) uid = user?.userId!!
                        sendOnLineMessage(uid)
                        val keepOnlineMsg = Message.obtain()
                        keepOnlineMsg?.copyFrom(msg)
                        // Waits 2 × 60 × 1000 = 120,000 ms, so the online keep-alive repeats every
                        // two minutes.
                        this.sendMessageDelayed(keepOnlineMsg, 2 * 60 * 1000L)
                    }
                }
            }
        }

        private var instance: PiE? = null

        /**
         * user login info.
         */
        var user: UserLogin? = UserLogin()
        /**
         * A three-digit code whose hundreds digit selects a language group; `setLanguage` uses
         * 200, 201, 301–304 and 400.
         */
        var langCode = 200

        fun getLangGroup(): Int {
            // Integer division drops the last two digits: 201 → 200, 304 → 300, 400 → 400.
            return langCode / 100 * 100
        }

        var inviteUserid = ""
        /**
         * Lets the post-login work in the account listener run only once.
         */
        var upapp = true
        var roomRecord = VoiceRoomRecord()
        var RTL = false
        var isCanLoad = true
        var daoSession: DaoSession? = null
        var isInGame = false
        /**
         * A sequence number passed with every room keep-alive. It is incremented on each send in
         * both branches and reset to 0 by `restIndex`.
         */
        var index = 0
        var server: WebServer? = null
        var isSplash = false
        var netWorkAvaible = true
        var isSelectLanguageWhenLogin = false
        var showRegisterDialo = true

        fun getResString(id: Int): String {
            return getPieContext().getString(id)
        }

        fun getColor(id: Int): Int {
            return getPieContext().resources.getColor(id)
        }

        fun getPieContext(): Context {
            // Fails with a NullPointerException if called before `PiE.onCreate` has set
            // `instance`.
            return instance!!
        }

        /**
         * 强制性重新登录并清理相关资源
         *
         * @param errCode 错误代码，1为在别处登录
         */
        fun kickedLoginAndClearStack(errCode: Int) {
            // Codes 1 and 2 show a toast first. Any other code skips the toast but still logs the
            // user out and clears the screen stack.
            when (errCode) {
                1 -> ToastUtils.showResource(R.string.login_on_another_mobile)

                2 -> ToastUtils.showResource(R.string.account_forbid)
            }
            loginAndClearStack()
            LogUtils2.logError("kickedLogout")
        }

        private fun sendKeepMessage(roomInfo: RoomData?) {
            // The "httpKeepAlive" preference, false by default, decides whether the keep-alive
            // goes out as an HTTP request or as an IM message.
            if (SharedPreferencesUtil.getBoolean(getPieContext(), "httpKeepAlive", false)) {
                val type = roomInfo?.roomType.toString()
                val roomId = roomInfo?.roomId?.toString()
                val isRobot = roomInfo?.onMic
                // `onMic` is passed in the argument the callee names isRobot. `index++` hands over
                // the current value and then advances the counter.
                KeepRoomRequest(type, roomId, isRobot!!, index++, object : SimpleCallBack<BaseResponse<String>> {
                    private fun onKeepSuccess(response: BaseResponse<String>?) {
                        LogUtils2.logInfo("pielog --http roomkeepLive success")
                    }


                    override fun onSuccess(t: BaseResponse<String>?) {
                        onKeepSuccess(t)
                    }

                    override fun onFaile() {
                        // The 10 s loop sends the next keep-alive.
                        LogUtils2.logInfo("pielog --http roomkeepLive onFaile")
                    }


                })
            } else {
                val type = roomInfo?.roomType?.toString()
                val roomId = roomInfo?.roomId?.toString()
                val isRobot = roomInfo?.onMic
                MessageProfile.sendRoomKeepLiveMessage(type, roomId, isRobot!!, index++, object : MessageSendCallback {
                    override fun onSuccess(message: RongMessage?) {
                        LogUtils2.logInfo("pielogim roomkeepLive success")
                        // Only rooms of type 1 write success and error entries to the video log.
                        if (roomInfo?.roomType == 1) LogWriteUtils.writeVideoLog("--roomkeepLive success")
                    }

                    override fun onError(message: RongMessage?, errorCode: RongIMClient.ErrorCode?) {
                        if (roomInfo?.roomType == 1) {
                            LogUtils2.logInfo("pielog===roomkeepLive error")
                            LogWriteUtils.writeVideoLog("--roomkeepLive error-->" + errorCode?.value)
                        }
                    }

                    // Left empty, so attach events are ignored.
                    override fun onAttached(message: RongMessage?) {

                    }

                })
            }
        }

        //======================工具类==========================
        /**
         * loginAndClearStack and method for 强制退出
         */
        fun loginAndClearStack() {
            // Logs out of the account and then out of chat, finishes every tracked screen, and
            // starts the login screen.
            AccountManager.getInstance().logout()
            ChatConnectionManager.getInstance().logout()
            finishAllActivity()
            val intent = Intent(getPieContext(), LoginActivity::class.java)
            // `FLAG_ACTIVITY_NEW_TASK` is required because the activity is started from the
            // application context rather than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getPieContext().startActivity(intent)
        }

        fun restIndex() {
            index = 0
        }

        /**
         * navigate to HomeActivity
         */
        fun navigateHome() {
            ToastUtils.dismiss()
            finishAllActivity()
            // Same stack-clearing path as the logout, but it lands on the home screen and
            // dismisses any visible toast first.
            val intent = Intent(getPieContext(), HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getPieContext().startActivity(intent)
        }

        /**
         * finish all activity.
         */
        fun finishAllActivity() {
            val activities = TopActivityManager.getInstance().activities()
            val it = activities.iterator()
            while (it.hasNext()) {
                val activity = it.next()
                //直播间需要退出房间，不能直接使用finish()方法
                if (activity is BaseRoomActivity) {
                    (activity).exitRoom()
                } else {
                    activity.finish()
                }
                // Removes each activity from the tracker's collection while iterating, so the
                // collection is empty once the loop ends.
                it.remove()
            }
            activities.clear()
        }


        /**
         * Returns null before `onCreate` has run. Otherwise it creates the proxy on first access,
         * stores it on the Application, and reuses it after that.
         */
        val proxyInstance: HttpProxyCacheServer?
            get() {
                if (instance != null) {
                    val proxy = instance!!.proxy
                    if (proxy != null) {
                        return proxy
                    } else {
                        val created = instance!!.newProxy()
                        instance!!.proxy = created
                        return created
                    }
                } else {
                    return null
                }
            }

        private fun sendOnLineMessage(userId: String) {
            // Follows the same preference switch as the room keep-alive: an HTTP online request,
            // or an IM message with the device IMEI and the current location.
            if (SharedPreferencesUtil.getBoolean(getPieContext(), "httpKeepAlive", false)) {
                OnLineRequest(userId, object : SimpleCallBack<BaseResponse<String>> {
                    private fun onOnLineSuccess(response: BaseResponse<String>?) {
                        LogUtils2.logInfo("pielog --http OnLineRequest onSuccess")
                    }


                    override fun onSuccess(t: BaseResponse<String>?) {
                        onOnLineSuccess(t)
                    }

                    override fun onFaile() {
                        LogUtils2.logInfo("pielog --http OnLineRequest onFaile")

                    }


                })
            } else {
                val requestCommonParams = RequestCommonParams.getInstance()
                val imei = requestCommonParams.imei
                val latitude = LocationUtils.getLatitude()
                val longitude = LocationUtils.getLongitude()
                // Passes a null callback, so the result of this IM send is never observed.
                MessageProfile.sendKeepOnlineMessage(true, userId, imei, "200", latitude, longitude, null)
            }
        }
    }
}
