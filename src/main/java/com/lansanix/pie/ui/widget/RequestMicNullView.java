/*
 * Builds an empty-state panel in code. It inflates view_not_data_tip into itself and offers
 * setters for two tip lines and for showing or hiding a Lottie animation.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lansanix.pie.R;

public class RequestMicNullView extends RelativeLayout {
    /**
     * Kept so the tip setters can resolve string resources.
     */
    private Context context;
    private LottieAnimationView animationView;
    private TextView tipText1;
    private TextView tipText2;

    public RequestMicNullView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Because the layout is attached to this, the returned view is this layout, and the
        // lookups search its inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_not_data_tip, this, true);
        tipText1 = (TextView) v.findViewById(R.id.tv_empty_tip1);
        tipText2 = (TextView) v.findViewById(R.id.tv_empty_tip2);
        animationView = (LottieAnimationView) v.findViewById(R.id.iv_empty_image);
    }

    public void setAnimationVisible(boolean visible) {
        // GONE, not INVISIBLE, so the animation also gives up its space in the layout.
        animationView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setmTvTip1(int resId) {
        // resId must be a string resource; the text is resolved through the stored context.
        if (tipText1 != null)
            tipText1.setText(context.getString(resId));
    }

    public void setmTvTip2(int resId) {
        if (tipText2 != null)
            tipText2.setText(context.getString(resId));
    }
}
