/*
 * Keeps app-wide activity state fed by lifecycle callbacks. Each created activity is appended to
 * the list and becomes the top, a resume makes an activity the top again, and a destroy removes
 * it. started counts starts minus stops and drives appBackground, which stays true until the first
 * start. The three top getters return the same field, and the setters can overwrite it.
 */
package com.solvetec.topmessage.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * The app's one activity tracker (registered by PiE as lifecycle callbacks): the created
 * activities in start order, the one on top (last resumed), and whether the app is in front.
 */
public class TopActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final TopActivityManager INSTANCE = new TopActivityManager();

    private final List<Activity> activities = new LinkedList<>();
    private Activity topActivity;
    private int started;
    private boolean appBackground = true;

    public static TopActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity topActivity() {
        return topActivity;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    public List<Activity> activities() {
        // Returns the live list rather than a copy, so callers see later changes.
        return activities;
    }

    public boolean isAppOpen() {
        return !appBackground;
    }

    public void setAppBackground(boolean background) {
        appBackground = background;
    }

    /** Finishes every tracked activity and forgets them. */
    public void clearStack() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // finish does not destroy at once, so the list is cleared here and the later destroy
        // callbacks find nothing to remove.
        activities.clear();
        topActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        appBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        appBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // For example, two started activities give 2. The first stop leaves 1 and the app stays in
        // front, and the second stop reaches 0 and marks the app as in the background. The clamp
        // keeps an extra stop from going below 0.
        if (--started <= 0) {
            started = 0;
            appBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (topActivity == activity) {
            // The top then falls back to the most recently created activity still in the list, not
            // the one last resumed.
            topActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}
