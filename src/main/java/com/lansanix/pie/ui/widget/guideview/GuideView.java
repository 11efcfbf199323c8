/*
 * Shows a guide from a GuideBuilder by adding a full-screen, dimmed FrameLayout to the activity's
 * decor view and placing each component just below the target view. The layer field is both the
 * view and the "is showing" flag: showGuide does nothing while it is set, and dismiss clears it so
 * the guide can be shown again.
 */
package com.lansanix.pie.ui.widget.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dimmed layer over the activity with the builder's components below the target view; a tap
 * outside them closes it unless the builder made the outside touchable.
 */
public class GuideView {

    private final GuideBuilder builder;
    private FrameLayout layer;
    private boolean checkLocInWindow;

    GuideView(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void showGuide(Activity activity) {
        // Guards against stacking a second layer while one is showing.
        if (layer != null) return;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // The layer consumes every touch that its children leave, so nothing under the
                // guide gets it; clickable components get their own taps first.
                if (event.getAction() == MotionEvent.ACTION_UP && !builder.outsideTouchable) dismiss();
                return true;
            }
        };
        layer.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        int top = 0;
        if (builder.targetView != null) {
            Rect rect = new Rect();
            // Location in window spans the target's full size; the global visible rect spans only
            // its on-screen part.
            if (checkLocInWindow) {
                int[] location = new int[2];
                builder.targetView.getLocationInWindow(location);
                rect.set(location[0], location[1], location[0] + builder.targetView.getWidth(), location[1] + builder.targetView.getHeight());
            } else {
                builder.targetView.getGlobalVisibleRect(rect);
            }
            // For example, a target bottom of 300 with padding 20 puts the components at 320;
            // without a target they start at 0.
            top = rect.bottom + builder.targetPadding;
        }
        for (GuideBuilder.Component component : builder.components) {
            // Every component gets the same top margin, centred horizontally, so several
            // components overlap.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = top;
            layer.addView(component.getView(activity), params);
        }
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (layer == null) return;
        // The layer is detached before the field is cleared, so a later showGuide starts fresh.
        if (layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }
}
