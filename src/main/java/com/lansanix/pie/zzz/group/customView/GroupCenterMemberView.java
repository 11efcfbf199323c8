/*
 * Shows a row of at most four member avatars with role badges, or a text message when the list is
 * empty, and makes the whole view one click target that setMoreClickListener sets.
 */
package com.lansanix.pie.zzz.group.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GroupUserListBean;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.ScreenUtils;

import java.util.List;

public class GroupCenterMemberView extends FrameLayout {
    private TextView titleView;
    private LinearLayout itemContainer;
    private TextView emptyView;

    private int contentWidth = 0;
    /**
     * Left margin placed before each avatar except the one at list index 0; each avatar is an
     * itemSize square, 56 dp as set in initViews.
     */
    private int itemMargin = DensityUtil.dpToPx(20.0F);
    private int itemSize = 0;

    private boolean enabled = false;

    public GroupCenterMemberView(Context context) {
        super(context);
        initViews(context);
    }

    public GroupCenterMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupCenterMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Makes the whole view a click target, which setMoreClickListener then uses.
        setClickable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_center_visitor, this);
        titleView = rootView.findViewById(R.id.text_user_center_visitor_title);
        itemContainer = rootView.findViewById(R.id.ll_user_center_visitor_item_parent);
        emptyView = rootView.findViewById(R.id.text_user_center_visitor_empty);
        contentWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(16.0F) * 2 - DensityUtil.dpToPx(20.0F);
        itemSize = DensityUtil.dpToPx(56.0F);
    }

    /**
     * Rebuilds the row from scratch on each call. res is the string resource shown when userList
     * is null or empty, and the empty text is cleared otherwise.
     */
    public void setMembers(List<GroupUserListBean.GroupInfoUserBean> userList, int res) {
        itemContainer.removeAllViews();
        if (userList == null || userList.size() < 1) {
            emptyView.setText(res);
            return;
        } else {
            emptyView.setText("");
        }
        for (int i = 0; i < userList.size(); i++) {
            // Only indices 0 to 3 are considered and later entries are skipped, so at most four
            // avatars appear.
            if (i <= 3) {
                // The margin follows the list index, not the number of views added, so if index 0
                // has no user, index 1 still gets the 20 dp left margin.
                int margin = i > 0 ? itemMargin : 0;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user_center_head, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                layoutParams.setMargins(margin, 0, 0, 0);
                view.setLayoutParams(layoutParams);
                // A null user gets no view but still uses one of the four slots: with users at 0,
                // 2, 3 and 4 and null at 1, only three avatars show.
                if (userList.get(i).user == null) {
                    continue;
                }
                itemContainer.addView(view);
                ImageView head = view.findViewById(R.id.item_user_head);
                ImageView identity = view.findViewById(R.id.item_user_identity);
                ImageUtils.displayCircleImageOrDefault(head, HostUrlCache.getHeadPicUrl(userList.get(i).user.getHeadPic()),
                        R.drawable.ic_default_avater, 144);
                // Index 0 always gets the host badge; other entries get the admin badge only when
                // groupUserType is "3", and no badge otherwise.
                if (i == 0) {
                    identity.setImageResource(R.drawable.icon_im_group_host_default);
                    identity.setVisibility(VISIBLE);
                } else {
                    if (userList.get(i).user.groupUserType.equals("3")) {
                        identity.setImageResource(R.drawable.icon_im_group_admin_default);
                        identity.setVisibility(VISIBLE);
                    } else {
                        identity.setVisibility(GONE);
                    }
                }
            }
        }
    }


    public void setMoreClickListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
