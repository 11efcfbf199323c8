/*
 * A full-width popup that lists tags in a flow layout, each optionally colored by its position.
 * Tapping a tag reports its index and closes the popup. The constructor stores only settings.
 * setTagData stores the lists and builds the whole view, including setContentView, so it must run
 * before showAtAnchor. The height is read while the view is built. A dim background color is
 * applied 250 ms after showing and cleared before closing.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.ui.widget.flowlayout.FlowLayout;
import com.lansanix.pie.ui.widget.flowlayout.TagAdapter;
import com.lansanix.pie.ui.widget.flowlayout.TagFlowLayout;
import com.lansanix.pie.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TagPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private OnTagSelectedListener listener;
    /**
     * These lists are replaced by setTagData, and the adapter built then reads them by position.
     */
    List<String> tags = new ArrayList<>();
    List<String> tagTextColors = new ArrayList<>();
    List<String> tagBackgroundColors = new ArrayList<>();
    private TagFlowLayout tagLayout;
    private int popupHeight;
    private View rootView;
    ImageView closeButton;
    View contentLayout;

    public interface OnTagSelectedListener {
        void onTagSelected(int position);
    }

    /**
     * height is the popup height used when setTagData builds the view.
     */
    public TagPopupWindow(Context context, OnTagSelectedListener listener, int height) {
        super(context);
        popupHeight = height;
        this.context = context;
        this.listener = listener;
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.pop_tags, null);
        }

        if (rootView != null) {
            closeButton = rootView.findViewById(R.id.tv_all_tags_close);
            contentLayout = rootView.findViewById(R.id.ll);
            tagLayout = (TagFlowLayout) rootView.findViewById(R.id.fl_tag_view);
            closeButton.setOnClickListener(this);

            GradientDrawable drawable;
            // The close button's background is cast to GradientDrawable and recolored.
            if ((drawable = (GradientDrawable) closeButton.getBackground())!= null) drawable.setColor(Color.parseColor("#FFF6F7F8"));
            contentLayout.setOnClickListener(this);

        }

        tagLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                View view_tagFlowLayoutAdapter = LayoutInflater.from(context).inflate(R.layout.item_home_tags_view, null);

                TextView textView_tagFlowLayoutAdapter =
                        (TextView) view_tagFlowLayoutAdapter.findViewById(R.id.tv_tag_view);
                textView_tagFlowLayoutAdapter.setText(s);
                // The color lists may be shorter than tags. With 5 tags and 3 text colors, tags 3
                // and 4 keep the layout's default color. Each entry must be a string that
                // Color.parseColor accepts, such as "#RRGGBB".
                if (tagTextColors.size() > position) {
                    textView_tagFlowLayoutAdapter.setTextColor(Color.parseColor(tagTextColors.get(position)));
                }

                if (tagBackgroundColors.size() > position) {
                    GradientDrawable drawable;
                    if ((drawable = (GradientDrawable) textView_tagFlowLayoutAdapter.getBackground())!=null)
                    drawable.setColor(Color.parseColor(tagBackgroundColors.get(position)));
                }



                return view_tagFlowLayoutAdapter;


            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (listener != null) {
                    // The listener gets the tapped tag's index in the tags list.
                    listener.onTagSelected(position);
                }
                if (contentLayout != null) {
                    // The dim color is cleared at once, so it is not visible while the popup
                    // closes.
                    contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }

                dismiss();
                // Returning true marks the tag click as handled.
                return true;
            }
        });
        //设置宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // popupHeight is read only here, so a call to setPopupHeight after setTagData takes effect
        // only when setTagData runs again.
        setHeight(popupHeight);
        //触摸获取焦点
        setFocusable(true);
        //透明背景
        setBackgroundDrawable(new BitmapDrawable());
        //外部区域可以点击
        setOutsideTouchable(true);
        //设置布局
        setContentView(rootView);

    }

    public void setPopupHeight(int popupHeight) {
        this.popupHeight = popupHeight;
    }

    public void showAtAnchor(View anchor) {
        try {
            // The -44 dp y offset moves the popup up over the anchor. Any exception from showing
            // is caught, and the dim step below still runs.
            showAsDropDown(anchor, 0, DensityUtil.dpToPx(-44));
        } catch (Exception e) {
        }
        if (contentLayout != null) {
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Roughly 30% black is applied to the content area 250 ms after the show call.
                    contentLayout.setBackgroundColor(Color.parseColor("#4d000000"));
                }
            }, 250);
        }

    }

    public void setTagData(List<String> tags, List<String> colors, List<String> backgroundColors) {
        this.tags = tags;
        this.tagTextColors = colors;
        this.tagBackgroundColors = backgroundColors;
        // Each call rebuilds the view from the new lists and replaces the popup's content.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the content area and a tap on the close button both start the same close
            // sequence.
            case R.id.ll:
            case R.id.tv_all_tags_close: {
                // The dim is cleared at once and the dismiss follows 200 ms later. If
                // contentLayout is null, neither step runs.
                if (contentLayout != null) {
                    contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    contentLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 200);
                }

                break;
            }

        }
    }
}
