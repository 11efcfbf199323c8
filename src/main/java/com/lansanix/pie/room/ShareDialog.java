/*
 * Offers a share sheet that sends a link to a user, room or group through Facebook, Messenger,
 * WhatsApp or an in-app friend invite. A caller picks the target with one of the for* methods, may
 * add setCipher and setShareCallback, and then shows the dialog. Each tap first rebuilds shareText
 * and shareLink in prepareShareContent, then dispatches to the chosen channel. Facebook and
 * Messenger results come back through the FacebookCallback methods, which close the dialog.
 * ShareCallback hears of success from the Facebook success callback, and after the WhatsApp intent
 * starts.
 */
package com.lansanix.pie.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.room.invitation.InvitationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareDialog extends BaseDialog implements View.OnClickListener, FacebookCallback<Sharer.Result> {

    public ShareDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable, R.style.dialog);
        this.activity = activity;
    }

    /**
     * Set only by the for* methods. It chooses the text templates, the type query value, the
     * friend row's visibility and the invite path.
     */
    private String shareType;//分享方式
    private String targetId;//目标id
    private String shareSubject;//分享主体
    private String subjectTitle;//分享主体名称
    private String subjectImage;//分享群组(需要群组头像自定义显示)
    private String subjectDetail;//分享群组(需要群组简介自定义显示)
    private String extraInfo;

    // facebook
    private static CallbackManager facebookCallbackManager;

    private String shareText;
    private String shareLink;
    private Activity activity;
    private ShareCallback callback;
    /**
     * Appended to the link when non-empty, and passed to the room invite.
     */
    private String cipher;

    public interface ShareCallback {
        public void onShareSuccess();
    }

    /**
     * Collects the name of every installed package, then checks for the given one. A null package
     * list gives false.
     */
    private static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String pn = infoList.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    /**
     * Created on first use and kept for the process. Per the Facebook SDK, registered callbacks
     * fire only when the hosting activity forwards its activity results to this manager.
     */
    public static CallbackManager getFacebookCallbackManager() {
        if (facebookCallbackManager == null) {
            facebookCallbackManager = CallbackManager.Factory.create();
        }
        return facebookCallbackManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView(Context context) {
        rootView.findViewById(R.id.view_share_facebook).setOnClickListener(this);
        rootView.findViewById(R.id.view_share_whatsapp).setOnClickListener(this);
        rootView.findViewById(R.id.view_share_my_friend).setOnClickListener(this);
        rootView.findViewById(R.id.view_share_messenger).setOnClickListener(this);
    }

    @Override
    public void show() {
        // The friend row is made visible only for a non-empty targetId with a type other than user
        // or money. For example, a dialog set up with forMoney never shows it from here.
        if (!TextUtils.isEmpty(targetId) && !"type_from_user".equals(shareType) && !"type_from_money".equals(shareType)) {
            rootView.findViewById(R.id.view_share_my_friend).setVisibility(View.VISIBLE);
        }
        super.show();
    }

    private void sendToFriend() {
        // The user type only logs and the money type does nothing, but every type ends by closing
        // the dialog.
        if ("type_from_user".equals(shareType)) {
            LogUtils2.logInfo("点击了分享用户信息的按钮");
        } else if ("type_from_room".equals(shareType)) {
            InvitationActivity.startInvite(activity, 2, targetId, cipher);
        } else if ("type_from_Group".equals(shareType)) {
            InvitationActivity.startGroupInvite(activity,
                    11, targetId, shareSubject, subjectTitle, subjectImage, subjectDetail);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // 设置文本和链接
        prepareShareContent();

        LogUtils2.logInfo("sharelink =====" + shareLink);
        LogUtils2.logInfo("shareText =====" + shareText);

        // An empty link means the base URL was missing or building failed. The tap is then ignored
        // and the dialog stays open.
        if (TextUtils.isEmpty(shareLink)) {
            return;
        }
        int id = v.getId();
        switch (id) {

            case R.id.view_share_whatsapp:

                if (isAppInstalled(activity, "com.whatsapp")) {
                    shareToWhatsApp();
                } else {
                    ToastUtils.showToast(R.string.show_install_whatsApp);
                    dismiss();
                }

                break;

            case R.id.view_share_facebook:
                shareToFacebook();
                break;

            case R.id.view_share_my_friend:
                sendToFriend();
                break;

            case R.id.view_share_messenger:

                if (isAppInstalled(activity, "com.facebook.orca")) {
                    shareToMessenger();
                } else {
                    ToastUtils.showToast(R.string.show_install_messenger);
                    dismiss();
                }


                break;
        }
    }

    private void shareToMessenger() {
        MessageDialog share = new MessageDialog(activity);
        share.registerCallback(getFacebookCallbackManager(), this);

        // If the SDK reports it cannot show link content, nothing happens and this dialog stays
        // open.
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder content = new ShareLinkContent.Builder();
            content.setContentUrl(Uri.parse(shareLink)).setQuote(shareText);
            share.show(content.build());

        }
    }

    public void shareToFacebook() {

        com.facebook.share.widget.ShareDialog share = new com.facebook.share.widget.ShareDialog(activity);
        share.registerCallback(getFacebookCallbackManager(), this);

        // Same rule as Messenger: when canShow is false, the tap has no effect. AUTOMATIC mode
        // lets the SDK choose how the dialog is displayed.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder content = new ShareLinkContent.Builder();
            content.setContentUrl(Uri.parse(shareLink)).setQuote(shareText);
            share.show(content.build(), com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);
        }
    }

    public void prepareShareContent() {

        try {
            // Base URL for every share type. Any exception in this block resets shareLink to "",
            // which makes onClick ignore the tap.
            shareLink = HostUrlCache.getUrl("group_share_v2");

            Log.i("+++zzz+++", "setShareTextAndLink: " + shareLink);

            // 分享文本
            if ("type_from_user".equals(shareType)) {
                String[] sharProfileText = PiE.Companion.getPieContext().getResources().getStringArray(R.array.share_link_profile);
                // Picks a random template for the type and fills its format specifiers from
                // shareSubject. The money type and any unknown type use the profile templates.
                shareText = String.format(sharProfileText[new Random().nextInt(sharProfileText.length)], shareSubject);
            } else if ("type_from_room".equals(shareType)) {

                String[] sharRoomText = PiE.Companion.getPieContext().getResources().getStringArray(R.array.share_link_room);
                shareText = String.format(sharRoomText[new Random().nextInt(sharRoomText.length)], shareSubject);

            } else if ("type_from_Group".equals(shareType)) {

                String[] sharGroupText = PiE.Companion.getPieContext().getResources().getStringArray(R.array.share_link_group);
                shareText = String.format(sharGroupText[new Random().nextInt(sharGroupText.length)], shareSubject);

            } else {

                String[] sharProfileText = PiE.Companion.getPieContext().getResources().getStringArray(R.array.share_link_profile);
                shareText = String.format(sharProfileText[new Random().nextInt(sharProfileText.length)], shareSubject);
            }

            // 分享链接
            if (!TextUtils.isEmpty(shareLink)) {

                StringBuilder builder = new StringBuilder(shareLink);

                try {

                    // For targetId 42 of type room, this produces
                    // "?id=42&type=type_from_room&time=<millis>&uid=<user id>", plus "&cipher=..."
                    // when one is set. Only the type is URL-encoded with UTF-8; the other values
                    // are appended as they are.
                    builder.append("?id=");
                    builder.append(targetId);
                    builder.append("&type=");
                    builder.append(URLEncoder.encode(shareType, "UTF-8"));
                    builder.append("&time=");
                    builder.append(System.currentTimeMillis());
                    builder.append("&uid=");
                    builder.append(PiE.Companion.getUser().getUserId());
                    if (!TextUtils.isEmpty(cipher)) {
                        builder.append("&cipher=");
                        builder.append(cipher);
                    }


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                shareLink = builder.toString();
            }
        } catch (Exception e) {

            shareLink = "";
        }
    }

    public void shareToWhatsApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The text and the link travel in one plain-text extra, joined by "!".
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "!" + shareLink);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);

            // Success is reported once the intent starts, not once the user actually sends. If the
            // start fails, the exception is caught and no callback runs.
            if (callback != null) {
                callback.onShareSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(FacebookException error) {

        // Errors and cancels only close the dialog, with no toast and no ShareCallback.
        dismiss();
    }

    @Override
    public void onSuccess(Sharer.Result result) {

        // On a Facebook or Messenger success, the caller's callback runs first, then the toast,
        // then the dialog closes.
        if (callback != null) {
            callback.onShareSuccess();
        }

        ToastUtils.showToast(R.string.share_success);

        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    /**
     * 分享用户
     *
     * @return ShareDialog自身，可级联调用
     */
    public ShareDialog forUser(String targetId, String id, String title, String extraInfo) {
        this.targetId = targetId;
        // For users, the id passed in becomes shareSubject, which fills the text template.
        // subjectImage and subjectDetail keep any earlier values.
        this.shareSubject = id;
        this.subjectTitle = title;
        this.extraInfo = extraInfo;
        shareType = "type_from_user";
        return this;
    }

    /**
     * 分享房间
     * @return ShareDialog自身，可级联调用
     */
    public ShareDialog forRoom(String targetId, String subject, String title, String extraInfo) {
        this.targetId = targetId;
        this.shareSubject = subject;
        this.subjectTitle = title;
        this.extraInfo = extraInfo;
        shareType = "type_from_room";
        return this;
    }

    /**
     * 分享群组
     * @return ShareDialog自身，可级联调用
     */
    public ShareDialog forGroup(String targetId, String subject, String subject_title, String subject_image, String subject_detail, String extraInfo) {
        this.targetId = targetId;
        this.shareSubject = subject;
        this.subjectTitle = subject_title;
        this.subjectImage = subject_image;
        this.subjectDetail = subject_detail;
        shareType = "type_from_Group";
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * @return ShareDialog自身，可级联调用
     */
    public ShareDialog forMoney(String targetId, String subject, String subject_title, String subject_image, String subject_detail, String extraInfo) {
        this.targetId = targetId;
        this.shareSubject = subject;
        this.subjectTitle = subject_title;
        this.subjectImage = subject_image;
        this.subjectDetail = subject_detail;
        shareType = "type_from_money";
        this.extraInfo = extraInfo;
        return this;
    }

    public void setShareCallback(ShareCallback cb) {
        callback = cb;
    }


    /**
     * Should be set before a tap, because the link and the room invite read it then.
     */
    public void setCipher(String cipher) {
        this.cipher = cipher;
    }
}
