/*
 * This RelativeLayout inflates an empty-state layout into itself and sets the icon, title, content
 * text and button from an integer type code. Both constructors inflate before applying the state,
 * because applyEmptyState writes into the views found during inflation. The listener constructor
 * stores the listener first so that the button receives it. The type has no setter, so the state
 * is fixed after construction, and attachTo and detachFrom add the view to or remove it from a
 * parent, ignoring null.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;

/**
 * @title 空界面展位
 * @describe 空界面展位工具对象
 */

public class EmptyViewUtils extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    private View.OnClickListener clickListener;
    private int emptyType;

    public EmptyViewUtils(Context context, int type) {
        super(context);
        this.emptyType = type;
        inflateViews(context);
        applyEmptyState();
    }

    public EmptyViewUtils(Context context, int type, View.OnClickListener listener) {
        super(context);
        this.emptyType = type;
        inflateViews(context);
        this.clickListener = listener;
        applyEmptyState();
    }

    private void applyEmptyState() {
        // These are the defaults for any listed type that does not override them: types 3 and 8
        // keep all three, and type 2 keeps the default icon.
        int iconRes = R.drawable.icon_global_empty_find_default, titleRes = R.string.empty_common_title, contentRes = R.string.fans_empty;
        // INVISIBLE keeps the button's space in the layout, and only type 1 shows the button.
        int buttonVisibility = View.INVISIBLE;

        // 按类型选择图标、标题、内容和按钮可见性，未知类型不修改文字和图标
        switch (emptyType) {
            case 1:
                contentRes = R.string.network_not_available;
                iconRes = R.drawable.icon_global_brokennetwork_default;
                buttonVisibility = View.VISIBLE;
                break;
            case 2:
                titleRes = R.string.follow_empty_title;
                contentRes = R.string.follow_empty_content;
                break;
            case 3:
            case 8:
                break;
            case 4:
                contentRes = R.string.no_newly_created_room;
                break;
            case 5:
                iconRes = R.drawable.icon_global_emptydata_default;
                contentRes = R.string.title_joined_group_empty;
                break;
            case 6:
                contentRes = R.string.visitor_no_data;
                break;
            case 7:
                contentRes = R.string.like_empty;
                break;
            case 9:
                contentRes = R.string.empty_system_message_content;
                break;
            case 10:
                contentRes = R.string.empty_admin;
                break;
            default:
                contentRes = 0;
                iconRes = 0;
                titleRes = 0;
                break;
        }
        // Each view is checked because findViewById returns null when the inflated layout lacks
        // that id.
        if (iconRes != 0 && iconView != null) {
            iconView.setImageResource(iconRes);
        }
        if (titleRes != 0 && titleView != null) {
            titleView.setText(titleRes);
        }
        if (contentRes != 0 && contentView != null) {
            contentView.setText(contentRes);
        }
        // Visibility is applied for every type, so an unknown type also hides the button.
        if (buttonView != null) {
            buttonView.setVisibility(buttonVisibility);
            if (clickListener != null) {
                buttonView.setOnClickListener(clickListener);
            }
        }
    }

    private void inflateViews(Context context) {
        // With attachToRoot set to true, the returned view is this layout itself, so the inflated
        // children become children of this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.empty_view_utils, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.iv_empty_view);
        titleView = (TextView) rootView.findViewById(R.id.tv_empty_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_empty_content);
        buttonView = (TextView) rootView.findViewById(R.id.tv_empty_bt);
    }


    /**
     * 挂到指定父布局（自动 addView）
     */
    public void attachTo(ViewGroup parent) {
        if (parent != null) {
            // addView throws if this view already has a parent, so detach it first when moving it.
            parent.addView(this);
        }
    }

    /**
     * 从布局移除
     */
    public void detachFrom(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
