/*
 * Gives a RelativeLayout a fixed look and press behaviour. Every constructor marks it clickable
 * and sets the view_ranking_bg drawable as its background.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lansanix.pie.R;

public class RankingClickRelativeLayout extends RelativeLayout {

    public RankingClickRelativeLayout(Context context) {
        super(context);
        setupView();
    }

    public RankingClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public RankingClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Being clickable lets the view take presses and enter the pressed state even without a
        // click listener.
        setClickable(true);
        setBackgroundResource(R.drawable.view_ranking_bg);
    }


}
