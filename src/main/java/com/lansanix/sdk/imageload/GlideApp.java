package com.lansanix.sdk.imageload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

import java.io.File;

/**
 * Static front for e_2. No instances are made.
 */
public final class GlideApp {
    private GlideApp() {}

    public static e_2 get(Context context) {
        return e_2.b(context);
    }

    public static File getPhotoCacheDir(Context context) {
        return e_2.a(context);
    }

    public static File getPhotoCacheDir(Context context, String s) {
        return e_2.a(context, s);
    }

    @SuppressLint({"VisibleForTests"})
    public static void init(Context context, f_2 builder) {
        e_2.a(context, builder);
    }

    @Deprecated
    @SuppressLint({"VisibleForTests"})
    public static void init(e_2 glide) {
        e_2.a(glide);
    }

    @SuppressLint({"VisibleForTests"})
    public static void tearDown() {
        e_2.a();
    }

    /**
     * Each with() casts what e_2 returns to GlideRequests. That object must be a GlideRequests, or
     * the call throws ClassCastException.
     */
    public static GlideRequests with(Activity activity) {
        return (GlideRequests)e_2.a(activity);
    }

    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests)e_2.a(fragment);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests)e_2.c(context);
    }

    public static GlideRequests with(android.support.v4.app.Fragment fragment) {
        return (GlideRequests)e_2.a(fragment);
    }

    public static GlideRequests with(FragmentActivity fragmentActivity) {
        return (GlideRequests)e_2.a(fragmentActivity);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests)e_2.a(view);
    }
}
