/*
 * Serves as a base activity that subclasses extend for shared status-bar styling, a centered
 * loading spinner, EventBus registration, locale wrapping and a location flow. Calling
 * requestLocationPermission either asks for location permissions, whose answer comes back through
 * onRequestPermissionsResult, or goes straight to findLastLocation, which picks a coordinate,
 * caches it in shared preferences and sends it through UserUpdateRequest. The progress field is
 * shared by showActivityProgress and hideActivityProgress, and baseHandler forwards messages to
 * onChildHandleMessage until onDestroy clears its queue. onCreate and onDestroy both consult
 * registerEventBus, and attachBaseContext runs before onCreate to apply the language chosen from
 * PiE.langCode.
 */
package com.lansanix.pie.zzz

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.CircularProgressDrawable
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import com.zenlenix.network.HttpManager
import com.f.locale.LocaleContextWrapper
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.jsonbean.PiePoint
import com.lansanix.pie.util.DensityUtil
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.StatusBarUtil
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.room.ShareDialog
import com.lansanix.pie.zzz.setting.UserUpdateRequest
import com.lansanix.sdk.LogWriteUtils
import com.lansanix.sdk.config.ISharedPrefUtils
import com.eltetia.libcommon.component.webview.utils.AppUtils

import io.rong.push.RongPushClient

import java.util.HashMap

/**
 * Implements LocationListener, but the four listener callbacks below only log what they receive.
 */
open class BaseActivity : AppCompatActivity(), LocationListener {

    /**
     * Holds the inflated spinner view between showActivityProgress and hideActivityProgress; null
     * means none has been created yet or the last one was removed.
     */
    var progress: View? = null
    /**
     * Adds layout-fullscreen, stable, hide-navigation and immersive-sticky to the current system
     * UI flags, so content draws behind the status and navigation bars and the navigation bar
     * hides. On API 21 and up the status bar also gets the transparent_20 color.
     */
    open fun contentUnderStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            val window: Window = window
            var decorView: View = window.decorView
            var option =
                decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.decorView.systemUiVisibility = option
            if (Build.VERSION.SDK_INT >= 21) {
                window.statusBarColor = resources.getColor(R.color.transparent_20)
            }
        }
    }

    /**
     * Like contentUnderStatusBar but adds only the layout-fullscreen and stable flags, so content
     * extends under the status bar while the navigation bar stays visible and the status bar color
     * is left alone.
     */
    open fun fullScreen() {
        if (Build.VERSION.SDK_INT >= 19) {
            val window: Window = window
            var decorView: View = window.decorView
            var option =
                decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = option
        }
    }

    /**
     * Hook that receives every message delivered to baseHandler; the default does nothing with it.
     */
    open fun onChildHandleMessage(msg: Message?) {}
    /**
     * Applies vendor-specific status bar handling when AppUtils reports sys_miui or sys_flyme,
     * then sets a white status bar; below API 23 the white goes through setStatusBarColorWithAlpha
     * with an alpha argument of 100.
     */
    open fun setStatusBar() {
        when (AppUtils.getSystem()) {
            "sys_miui" -> StatusBarUtil.setMiuiStatusBar(true, this)
            "sys_flyme" -> StatusBarUtil.setFlymeStatusBar(this, 20)
        }

        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.white));
        } else {
            StatusBarUtil.setStatusBarColorWithAlpha(this, resources.getColor(R.color.white),100);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the activity; onDestroy drops its pending messages.
     */
    var baseHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            onChildHandleMessage(msg)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    /**
     * True once the activity is finishing or already destroyed, so late callbacks can skip UI
     * work.
     */
    fun isFinish(): Boolean {
        return isFinishing || isDestroyed
    }
    /**
     * Every layout set by resource id also gets the status bar styling; the setContentView
     * overloads that take a View are not overridden here.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setStatusBar()

    }
    open fun needEventBus():Boolean{
        return false
    }
    // Subclasses say whether they subscribe under either name.
    open fun registerEventBus(): Boolean = needEventBus()
    /**
     * This and the similar lookup below call findViewById each time and keep no cache of their
     * own.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)
    // The toolbar is the action bar, with its back arrow.
    fun initToolbar(toolbar: android.support.v7.widget.Toolbar?) {
        toolbar ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    /**
     * Adds the spinner to the window's decor view, centered and sized loading_progress_width
     * square. The first call inflates the layout and sets a started CircularProgressDrawable as
     * its background; a later call returns early while the view is still attached or visible.
     * Nothing happens once the activity is finishing or destroyed.
     */
    open fun showActivityProgress()
    {
        if(! isDestroyed && !isFinishing)
        {
            if (this.progress == null)
            {
                this.progress = LayoutInflater.from(this).inflate(R.layout.include_activity_progressbar1, null)

                var loadingProgress: CircularProgressDrawable = CircularProgressDrawable(this).apply {
                    setStyle(CircularProgressDrawable.LARGE)
                    setColorSchemeColors(resources.getColor(R.color.colorPrimary))
                }
                loadingProgress.start()
                this.progress!!.background = loadingProgress
            }

            else if (this.progress?.parent != null)
            {
                return
            }
            else if (this.progress != null && this.progress!!.visibility == View.VISIBLE)
            {
                return
            }
            (window.decorView as FrameLayout).let {
                val loadingProgressSize = resources.getDimensionPixelSize(R.dimen.loading_progress_width)
                val params = FrameLayout.LayoutParams(loadingProgressSize, loadingProgressSize).apply {
                    gravity = Gravity.CENTER
                }
                progress?.layoutParams = params
                it.addView(progress)
            }
        }
    }
    /**
     * Request code that onRequestPermissionsResult matches to recognize the location permission
     * answer.
     */
    val REQUEST_PERMISSION_CODE = 1234
    /**
     * Stores both coordinates as strings under the latitude and longitude keys, which
     * getCacheLatitude and getCacheLongitude read back.
     */
    private fun cacheLocation(latitude:Double,longitude: Double){
        ISharedPrefUtils.getPref(this).putStringValue("latitude", latitude.toString())
        ISharedPrefUtils.getPref(this).putStringValue("longitude", longitude.toString())
    }
    /**
     * Picks a coordinate from three sources in order: the device's last known location, the user's
     * stored gisX and gisY, then the cached preference strings. The chosen pair goes out as a JSON
     * object with gis_y and gis_x under the map key 5 through UserUpdateRequest, and the first two
     * sources also refresh the cache.
     */
    @SuppressLint("MissingPermission")
    private fun findLastLocation() {
        var service = PiE.getPieContext().getSystemService(Context.LOCATION_SERVICE)
        val location_manager = service as LocationManager
        var location: Location? = null
        if (location_manager != null) {
            var providers = location_manager.getProviders(true).iterator()
            // Keep the most accurate last known location among the enabled providers
            while (providers.hasNext()) {
                var provider = providers.next()
                val l = location_manager.getLastKnownLocation(provider)
                if (l == null) {
                    continue
                }
                // A smaller accuracy value is a tighter radius: given a gps fix at 12 m and a
                // network fix at 40 m, in either order, the 12 m fix is kept.
                if(location == null || l!!.getAccuracy() < location!!.getAccuracy()) {
                    location = l
                }

            }
        }


        if(location != null){
            cacheLocation(location!!.latitude,location!!.longitude)
            LogWriteUtils.WritePiELog("PIELOG GPS---->方式" + location!!.getProvider()+ "====" + location!!.latitude+","+location!!.longitude)
                val updates: HashMap<String, Any> = HashMap<String, Any>()
                val obj: com.alibaba.fastjson.JSONObject = com.alibaba.fastjson.JSONObject()
                // This path puts the coordinates in as floats, while the two fallbacks below put
                // in strings.
                obj.put("gis_y", location!!.latitude.toFloat())
                obj.put("gis_x", location!!.longitude.toFloat())
                val tempJson = obj.toJSONString()
                updates.set("5", tempJson)
                UserUpdateRequest(updates, null)

        }else{
            // Logs a GPS error point named after the concrete subclass before trying the
            // fallbacks.
            PiePointLogger.log(PiePoint(this::class.java.simpleName, "DataSta_GPS_ERROR"))
            LogWriteUtils.WritePiELog("PIELOG GPS---->获取定位失败")

            // Fall back to the coordinates stored for the user, then to the locally cached ones
            var x:Double? = PiE.user?.gisX
            var y: Double? = PiE.user?.gisY

            val obj: com.alibaba.fastjson.JSONObject = com.alibaba.fastjson.JSONObject()

            var updates: HashMap<String, Any> = HashMap<String, Any>()
            // Stored user coordinates count only when both are non-null and strictly positive, so
            // a stored 0.0 falls through to the cached values; cacheLocation takes latitude first,
            // which is y here.
            if (x != null && x!! > 0 && y != null && y!! > 0){
                LogWriteUtils.WritePiELog("PIELOG GPS---->方式：服务器缓存====" + y + ","+x)
                cacheLocation(y,x)
                obj.put("gis_y", y.toString())
                obj.put("gis_x", x.toString())
                val tempJson = obj.toJSONString()
                updates["5"] = tempJson
                UserUpdateRequest(updates, null)
            }else{
                LogWriteUtils.WritePiELog("PIELOG GPS---->方式ip地址获取====" + getCacheLatitude() + ","+getCacheLongitude())
                // The cached strings are sent only when neither is empty and both parse to values
                // above zero; otherwise no update is sent at all.
                if(getCacheLatitude() != "" && getCacheLongitude() != "" && getCacheLatitude().toDouble() >0 && getCacheLongitude().toDouble() >0) {
                    obj.put("gis_y",getCacheLatitude())
                    obj.put("gis_x",getCacheLongitude())
                    val tempJson = obj.toJSONString()
                    updates.set("5", tempJson)
                    UserUpdateRequest(updates, null)
                }

            }
        }

        LogUtils2.logError("getLastKnownLocation location111:"+location?.toString())
    }

    /**
     * Removes the spinner only while it is attached, then nulls progress so the next
     * showActivityProgress inflates a fresh view; nothing happens once the activity is finishing
     * or destroyed.
     */
    open fun hideActivityProgress()
    {
        if(!isDestroyed && !isFinishing && this.progress != null)
        {
            if(progress?.parent != null)
            {
                (window.decorView as FrameLayout).apply {
                    removeView(progress)
                    progress = null
                }

            }
        }
    }
    /**
     * Checks the first grant result only, which for the array sent by requestLocationPermission is
     * ACCESS_FINE_LOCATION.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array returns before grantResults[0] is read.
        if(grantResults.size < 1) return
        if (requestCode == REQUEST_PERMISSION_CODE ){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findLastLocation()
            }
        }
    }
    /**
     * True only on API 23 and up when neither coarse nor fine location is granted; holding either
     * one is enough to skip the request.
     */
    fun needCheckLocationPermission():Boolean{
        if (Build.VERSION.SDK_INT >= 23) {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        }
        return false
    }
    /**
     * Entry point of the location flow: without permission it asks for both and continues in
     * onRequestPermissionsResult, otherwise it calls findLastLocation at once.
     */
    fun requestLocationPermission(){
        if (needCheckLocationPermission()){
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_PERMISSION_CODE)

        }else{
            findLastLocation()
        }

    }
    /**
     * Returns the stored string written by cacheLocation; findLastLocation's last fallback parses
     * it.
     */
    fun getCacheLatitude():String {
        var latitude: String = ISharedPrefUtils.getPref(this).getStringValue("latitude")
       return latitude
    }
    fun getCacheLongitude():String {
            var longitude: String = ISharedPrefUtils.getPref(this).getStringValue("longitude")
        return longitude
    }
    /**
     * Registers with EventBus only when the subclass's registerEventBus says so, then logs the
     * concrete class name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (registerEventBus())
        EventBusUtils.register(this)
        LogUtils2.logInfo("当前界面  " + this::class.java.simpleName)

    }
    /**
     * This and the three provider callbacks below only log the location or provider they receive.
     */
    override fun onLocationChanged(location: Location) {
        LogUtils2.logError("getLastKnownLocation location111:"+location?.toString())
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        LogUtils2.logError("getLastKnownLocation location1111:"+provider?.toString())
    }

    override fun onProviderEnabled(provider: String) {
        LogUtils2.logError("getLastKnownLocation location1111:"+provider?.toString())
    }

    override fun onProviderDisabled(provider: String) {
        LogUtils2.logError("getLastKnownLocation location1111:"+provider?.toString())
    }

    override fun onDestroy() {
        // registerEventBus must return the same value here as in onCreate, or registration and
        // unregistration get out of step.
        if (registerEventBus())
        EventBusUtils.unregister(this)
        // Drops every pending message and callback so none reaches onChildHandleMessage after
        // destruction.
        if (baseHandler != null){
            baseHandler!!.removeCallbacksAndMessages(null)
        }
        // Cancels HTTP requests that were tagged with this activity.
        HttpManager.getInstance().cancelByTag(this)
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // Clears all Rong push notifications each time the activity comes to the foreground.
        RongPushClient.clearAllNotifications(this)
    }

    /**
     * On API 23 and up, when the app cannot draw overlays, shows a dialog that a tap outside
     * cannot dismiss; Enable opens the system overlay settings for this package with request code
     * 123, and a missing settings screen is ignored.
     */
    open fun showOverlayPermissionDialog() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(applicationContext)) {
            val dialog = AlertDialog.Builder(this)
                .setMessage("Starting from Android 6, " + resources.getString(R.string.app_name) + " needs permission to display notifications. Click enable to proceed")

                .setPositiveButton("Enable") { _, _ ->
                    try {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + packageName)
                        )
                        startActivityForResult(intent, 123)
                    } catch (ignored: ActivityNotFoundException) {
                    }
                }.create()

            dialog?.setCanceledOnTouchOutside(false)

            dialog.show()
        }

    }

    /**
     * Request code 123 matches the intent from showOverlayPermissionDialog, and a toast appears if
     * the permission is still missing. Every result is then also passed to ShareDialog's Facebook
     * callback manager when one exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 123) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtils.show("Couldn't get the permission, terminating process")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

        if (ShareDialog.getFacebookCallbackManager() != null) {
            ShareDialog.getFacebookCallbackManager()!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Whether the overlay permission still has to be granted; below API 23 it is always false.
     */
    open fun needFloatPermission(): Boolean {
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)
    }

    /**
     * Runs before onCreate, so the chosen locale applies to all of the activity's resources. For
     * example, langCode 301 gives hi and any unlisted code gives en; below API N the base context
     * passes through unwrapped.
     */
    override fun attachBaseContext(newBase: Context?) {
        // Map the app's language code to a locale
        val language: String = when (PiE.langCode) {
            200 -> "en"
            201 -> "en-rIN"
            301 -> "hi"
            400 -> "ar"
            304 -> "ta"
            302 -> "te"
            303 -> "bn"
            else -> "en"
        }
        var context = newBase
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = LocaleContextWrapper.factory.wrap(newBase!!, language)
        }
        super.attachBaseContext(context)
    }
}
