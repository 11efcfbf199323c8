/*
 * Forwards every call to Glide's own static methods. Callers reach the Glide singleton, its photo
 * cache directories, setup and teardown, and request managers through this one class. Each with()
 * overload narrows the returned manager to GlideRequests.
 */
package com.lansanix.sdk.imageload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static front for Glide. No instances are made.
 */
public final class GlideApp {
    /**
     * A private constructor keeps the class static-only.
     */
    private GlideApp() {}

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File getPhotoCacheDir(Context context, String s) {
        return Glide.getPhotoCacheDir(context, s);
    }

    @SuppressLint({"VisibleForTests"})
    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * This deprecated overload installs an already built Glide instance rather than building one
     * from a GlideBuilder.
     */
    @Deprecated
    @SuppressLint({"VisibleForTests"})
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Each with() casts what Glide returns to GlideRequests. That object must be a GlideRequests, or
     * the call throws ClassCastException.
     */
    public static GlideRequests with(Activity activity) {
        return (GlideRequests)Glide.with(activity);
    }

    /**
     * The platform Fragment overload is separate from the support-library Fragment overload below,
     * and Java picks between them by the argument's static type.
     */
    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests)Glide.with(fragment);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests)Glide.with(context);
    }

    public static GlideRequests with(android.support.v4.app.Fragment fragment) {
        return (GlideRequests)Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity fragmentActivity) {
        return (GlideRequests)Glide.with(fragmentActivity);
    }

    /**
     * Glide finds the Fragment or Activity that owns the view and ties the request to that
     * lifecycle.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests)Glide.with(view);
    }
}
