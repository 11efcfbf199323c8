// Stand-in for the Facebook SDK's MessageDialog (Messenger sharing is not rebuilt here): showing
// reports that the user cancelled (nothing was shared).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog {
    private FacebookCallback<Sharer.Result> callback;

    public MessageDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        ShareDialog.cancelled(callback);
    }
}
