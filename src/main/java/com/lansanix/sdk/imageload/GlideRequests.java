package com.lansanix.sdk.imageload;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The RequestManager that GlideApp.with() hands out (written by hand in place of Glide's
 * annotation processor; GeneratedAppGlideModuleImpl makes Glide build these). Callers use only
 * RequestManager's own members.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
