/*
 * Holds the settings of one guide overlay and hands itself to a GuideView, which reads the
 * package-private fields when showing. The setters return the builder so calls can be chained. The
 * GuideView keeps a reference to this builder, so a later change is seen on the next showGuide.
 */
package com.lansanix.pie.ui.widget.guideview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a guide shows: the view it points at, the dimming, and the components drawn on
 * top; createGuide() makes the GuideView.
 */
public class GuideBuilder {

    View targetView;
    /**
     * Alpha of the black dim, passed to Color.argb, so it runs from 0 (clear) to 255 (opaque).
     */
    int alpha = 150;
    int targetCorner;
    /**
     * Gap in pixels that GuideView adds below the target's bottom edge before placing the
     * components.
     */
    int targetPadding;
    boolean overlayTarget;
    boolean outsideTouchable;
    GuideListener listener;
    /**
     * Kept in the order added; GuideView adds them in this order, so later ones draw above earlier
     * ones.
     */
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        targetCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        targetPadding = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideView createGuide() {
        return new GuideView(this);
    }

    public interface GuideListener {
        void onShown();

        void onDismiss();
    }

    /** A view shown over the dimmed screen, next to the target. */
    public interface Component {
        View getView(Context context);
    }
}
