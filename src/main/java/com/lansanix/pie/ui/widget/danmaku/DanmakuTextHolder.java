/*
 * Holds the views of one default danmaku row, looked up once from the inflated layout_danmu so
 * textStuffer can bind them by field; textStuffer sets only textView.
 */
package com.lansanix.pie.ui.widget.danmaku;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;

import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class DanmakuTextHolder extends ViewCacheStuffer.ViewHolder{
    public LinearLayout parentLayout;
    public ImageView iconView;
    public TextView textView;

    public DanmakuTextHolder(View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.ll_danmuku_parent);
        iconView = itemView.findViewById(R.id.icon);
        textView = itemView.findViewById(R.id.text);
    }
}
