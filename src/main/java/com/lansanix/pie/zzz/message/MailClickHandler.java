/*
 * Routes a tapped mail message to a screen picked by an integer type code: a web page, an audio
 * room, a video room, the home screen, a tip page or this app's detail page. Both onClick
 * overloads share the same mapping from type to screen. The first takes the type and url directly
 * and always launches from the given activity. The second reads the type, title and room values
 * from a MessageInfo and launches most screens from TopActivityManager's top activity. buildTipUrl
 * supplies the address for type 8 in both.
 */
package com.lansanix.pie.zzz.message;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.util.DeviceUtils;
import com.lansanix.pie.util.GetUrlUtils;
import com.lansanix.pie.zzz.WebViewActivity;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.zzz.video.VideoRoomActivity;
import com.eltetia.libcommon.component.webview.utils.AppUtils;
import com.solvetec.topmessage.manager.TopActivityManager;

public final class MailClickHandler {

    public void onClick(@NonNull final Activity activity, int type, String url) {
        // Returns only when the activity is both destroyed and finishing, so an activity that is
        // merely finishing still starts the next screen.
        if (activity.isDestroyed() && activity.isFinishing()) return;
        switch (type) {
            case 2:
                if (!TextUtils.isEmpty(url)) {
                    // getinviteH5AddParam rewrites the url before it is opened; a null or empty
                    // url makes type 2 do nothing.
                    WebViewActivity.Companion.into(new GetUrlUtils().getinviteH5AddParam(url), activity);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(url)) {
                    AudioRoomActivity.launcher.launch(activity, url);
                }
                break;
            case 4:
            case 7:
                // Types 4 and 7 land on the same home screen with argument 2, while type 6 passes
                // 0.
                HomeActivity.Companion.into(2, activity);
                break;
            case 5:
                if (!TextUtils.isEmpty(url)) {
                    VideoRoomActivity.Companion.enterRoom(activity, url);
                }
                break;
            case 6:
                HomeActivity.Companion.into(0, activity);
                break;
            case 8:
                // The tip url is rebuilt on every tap, so it carries the current login key and
                // language.
                WebViewActivity.Companion.onceDay(buildTipUrl(), activity);
                break;
            case 9:
                // Opens the detail page for this app's own package name.
                AppUtils.launchAppDetail(activity, activity.getPackageName(), null);
                break;
            // Any other type, including 0, 1 and negatives, is ignored.
            default:
                break;
        }
    }

    /**
     * Keyed by msg.inMailType. Types 2, 3 and 5 also require a non-empty title. Room types read
     * msg.imguri (3) or msg.paramuri (5) instead of url. Most types start from TopActivityManager.getInstance().topActivity() rather
     * than the given activity; type 9 uses the activity.
     */
    public void onClick(@NonNull final Activity activity, @NonNull MessageInfo msg, String url) {
        // The switch has no default, so unlisted types do nothing, as in the first overload.
        switch (msg.inMailType) {
            case 2:
                if (!TextUtils.isEmpty(msg.title) && !TextUtils.isEmpty(url)) {
                    WebViewActivity.Companion.into(new GetUrlUtils().getinviteH5AddParam(url), activity);
                }
                break;
            case 3:  //音频聊天室
                if (!TextUtils.isEmpty(msg.title) && !TextUtils.isEmpty(msg.imguri)) {
                    AudioRoomActivity.launcher.launch(TopActivityManager.getInstance().topActivity(), msg.imguri);
                }
                break;
            case 4:
            case 7:
                HomeActivity.Companion.into(2, TopActivityManager.getInstance().topActivity());
                break;
            case 5:  //视频聊天室
                if (!TextUtils.isEmpty(msg.title) && !TextUtils.isEmpty(msg.paramuri)) {
                    VideoRoomActivity.Companion.enterRoom(TopActivityManager.getInstance().topActivity(), msg.paramuri);
                }
                break;
            case 6:
                HomeActivity.Companion.into(0, TopActivityManager.getInstance().topActivity());
                break;
            case 8:
                WebViewActivity.Companion.onceDay(buildTipUrl(), TopActivityManager.getInstance().topActivity());
                break;
            case 9:
                AppUtils.launchAppDetail(activity, activity.getPackageName(), null);
                break;
        }
    }

    @NonNull
    private String buildTipUrl() {
        // Starts from the cached host address stored under "tip_h5" and appends the query string
        // without encoding the values.
        StringBuilder builder = new StringBuilder(HostUrlCache.getUrl("tip_h5"));
        UserLogin user = PiE.Companion.getUser();
        // With no logged-in user the null String is appended as the text "null", giving
        // "?token=null&lan=<code>&_t=<platform>&_app=1".
        builder.append("?token=").append(user == null ? null : user.getLoginKey())
                .append("&lan=" + PiE.Companion.getLangCode())
                .append("&_t=" + DeviceUtils.getPlatformId())
                .append("&_app=1");
        return builder.toString();
    }
}
