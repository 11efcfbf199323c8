/*
 * Shows people the user may add as friends, each row with an avatar, two nicknames and an add
 * button. Once the list holds ten or more entries it also shows a footer row that reads either
 * loading or no more data. One item layout holds both the row and the footer, and
 * bindAddViewHolder picks which half is visible by position. The owner pushes new lists and footer
 * states through updateData, whose mode is kept in displayMode and read when the footer binds.
 * Tapping add sends the request through FriendApplier, marks the bean checked and posts a
 * FriendCheckedEvent; getUncheckedFriends then reports the beans still unchecked.
 */
package com.lansanix.pie.friends;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.FriendAddBean;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友列表的Adapter，列表满一页时最后一项显示加载中/没有更多数据
 */

public class FriendAddAdapter extends RecyclerView.Adapter {

    private Context context;
    private int sourceType;

    private List<FriendAddBean> friends;

    /**
     * Footer state set by updateData: 3 shows the no-more-data text, while 1, 2, 4 and 5 show the
     * loading view.
     */
    private int displayMode;

    /**
     * context must be an Activity, since the add button casts it to Activity before applying; the
     * list is kept by reference, not copied.
     */
    public FriendAddAdapter(Context context, int type, List<FriendAddBean> list) {
        super();
        this.context = context;
        this.sourceType = type;
        this.friends = list;
        displayMode = 1;    //初始为加载中状态
    }


    public List<FriendAddBean> getFriends() {
        return friends;
    }

    @Override
    public int getItemCount() {
        // Ten beans count as a full page: 0 beans give 0 items, 7 give 7 with no footer, and 10
        // give 11 with the footer at position 10.
        int itemCount = 0;
        if (friends == null || friends.size() == 0) {
            itemCount = 0;
        } else if (friends.size() < 10) {   //一页没加载完，不显示LoadMoreViewHolder
            itemCount = friends.size();
        } else {
            itemCount = friends.size() + 1;
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item uses the same holder type, so this cast holds for rows and footer alike.
        AddViewHolder addViewHolder = (AddViewHolder) holder;
        bindAddViewHolder(addViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddViewHolder(parent, viewType);
    }

    public AddViewHolder createAddViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend_add, parent, false);
        return new AddViewHolder(view);
    }

    /**
     * Holds the views of both halves of item_friend_add: the normal row under rootLayout and the
     * footer under includeLayout, whose two child views are looked up inside the include.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        FrameLayout includeLayout;

        ImageView headPic;
        ScaleButton addButton;
        TextView pieNickName;
        TextView nickName3d;
        TextView noDataText;
        LinearLayout loadingLayout;
        View divider;

        public AddViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_viewholder);
            headPic = (ImageView) itemView.findViewById(R.id.iv_head_pic);
            addButton = (ScaleButton) itemView.findViewById(R.id.btn_add);
            pieNickName = (TextView) itemView.findViewById(R.id.tv_nickname_pie);
            nickName3d = (TextView) itemView.findViewById(R.id.tv_nickname_3d);
            divider = itemView.findViewById(R.id.view_line);

            includeLayout = (FrameLayout) itemView.findViewById(R.id.include_viewholder);
            noDataText = (TextView) includeLayout.findViewById(R.id.tv_item_friend_add_nodata);
            loadingLayout = (LinearLayout) includeLayout.findViewById(R.id.include_item_friend_add_loading);
        }

    }


    public void bindAddViewHolder(AddViewHolder viewHolder, int position) {

        // The footer sits at index friends.size(), which getItemCount only exposes when there are
        // ten or more beans.
        if (position == friends.size()) { //位置在最后的是LoadMoreViewHolder

            // Both halves are set on every bind because the same holder may be reused for a row
            // and then for the footer.
            viewHolder.rootLayout.setVisibility(View.GONE);
            viewHolder.includeLayout.setVisibility(View.VISIBLE);

            //3为没有更多数据，其余状态显示加载中
            switch (displayMode) {
                case 1:
                case 2:
                case 4:
                case 5: {
                    viewHolder.noDataText.setVisibility(View.GONE);
                    viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    viewHolder.noDataText.setVisibility(View.VISIBLE);
                    viewHolder.loadingLayout.setVisibility(View.GONE);
                    break;
                }
            }

        } else {  //位置不在最后的是普通的Item

            // addBean is captured by the click listeners below, so each listener acts on the bean
            // bound at this moment.
            final FriendAddBean addBean = friends.get(position);

            viewHolder.rootLayout.setVisibility(View.VISIBLE);
            viewHolder.includeLayout.setVisibility(View.GONE);


            ImageUtils.displayAvatarDefault(viewHolder.headPic, HostUrlCache.getHeadPicUrl(addBean.getHeadPic()));
            viewHolder.pieNickName.setText(addBean.getNickNamePie());
            viewHolder.nickName3d.setText(addBean.getNickName3d());


            viewHolder.headPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opening a profile needs the network; without it a toast is shown and nothing
                    // is launched.
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_not_available);
                        return;
                    }
                    String uId = addBean.getUserId();
                    UserCenterActivity.UserCenterLauncher.launch(uId, context);
                }
            });

            // Checked beans get a grey, non-clickable button and unchecked ones a clickable one;
            // each branch sets every property so a reused holder never keeps the other state.
            if (addBean.isChecked()) {

                viewHolder.addButton.setClickable(false);
                viewHolder.addButton.setSelected(true);
                viewHolder.addButton.setBackgroundResource(R.drawable.shape_gray_line_12);
                viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.black_afbecf));

            } else {

                viewHolder.addButton.setClickable(true);
                viewHolder.addButton.setSelected(false);
                viewHolder.addButton.setBackgroundResource(R.drawable.shape_domain_cor_20);
                viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.white));

            }

            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_not_available);
                        return;
                    }
                    // The button is greyed at once, without waiting for the outcome of
                    // applyFriend, and the bean is flagged checked so a later rebind and
                    // getUncheckedFriends both treat it as sent.
                    FriendApplier.applyFriend(addBean, (Activity) context);

                    viewHolder.addButton.setClickable(false);
                    viewHolder.addButton.setSelected(true);
                    viewHolder.addButton.setBackgroundResource(R.drawable.shape_gray_line_12);
                    viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.black_afbecf));

                    // position is the one captured at bind time; it names the same bean as addBean
                    // as long as the list has not changed since.
                    FriendAddBean friend = friends.get(position);
                    friend.setChecked(true);

                    // Lets other parts of the app react to a new request; the event carries no
                    // data.
                    EventBusUtils.post(new FriendCheckedEvent());
                }
            });
            viewHolder.addButton.setClickable(!addBean.isChecked());

            // This is only true when there is no footer, that is with fewer than ten beans; with a
            // footer the last real row keeps its divider and the footer follows it.
            if (position == getItemCount() - 1) {  //最后一项无下划线
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    public class FriendCheckedEvent {
    }


    /**
     * Returns a new list, in list order, of the beans whose isChecked is false; the beans
     * themselves are shared with the adapter.
     */
    public List<FriendAddBean> getUncheckedFriends() {
        List<FriendAddBean> uncheckedFriends = new ArrayList<>();
        for (FriendAddBean friend : friends) {
            if (!friend.isChecked()) {
                uncheckedFriends.add(friend);
            }
        }
        return uncheckedFriends;
    }

    /**
     * mode picks the change: 1 replaces the list with thirdFriends, 2 and 3 only redraw the final
     * item, 4 swaps in recommentFriends, 5 appends them and 6 checks every bean. displayMode is
     * stored first, even for modes that return early or are unknown.
     */
    public void updateData(List<FriendAddBean> thirdFriends, List<FriendAddBean> recommentFriends, int mode) {

        this.displayMode = mode;

        FriendAddBean friend;
        switch (mode) {
            case 1: {
                this.friends = thirdFriends;
                break;
            }
            case 2:
            case 3: {
                // With 12 beans the count is 13, so index 12, the footer, is redrawn with the new
                // loading or no-more-data state.
                notifyItemChanged(getItemCount() - 1);    //用于更新“loading ...” 和“没有更多数据”
                return;
            }
            case 4: {
                //替换为推荐列表，并保留已勾选状态
                for (int i = 0; i < recommentFriends.size(); i++) {
                    friend = recommentFriends.get(i);
                    for (FriendAddBean rFriend : friends) {
                        if (TextUtils.equals(rFriend.getUserId(), friend.getUserId())) {
                            friend.setChecked(rFriend.isChecked());
                        }
                    }
                }

                this.friends = recommentFriends;
                break;
            }
            case 5: {
                //在当前列表后追加推荐好友
                List<FriendAddBean> moreFriends = new ArrayList<>();
                for (int i = 0; i < friends.size(); i++) {
                    moreFriends.add(friends.get(i));
                }

                for (int i = 0; i < recommentFriends.size(); i++) {
                    moreFriends.add(recommentFriends.get(i));
                }
                thirdFriends = moreFriends;
                this.friends = thirdFriends;
                break;
            }
            case 6: {
                // Marks every current bean as sent, so each add button redraws grey after the
                // notify below.
                for (FriendAddBean oneFriend : friends) {
                    oneFriend.setChecked(true);
                }
                break;
            }
            default:
                // Unknown modes leave the list alone and skip the refresh.
                return;
        }

        notifyDataSetChanged();
    }

}
