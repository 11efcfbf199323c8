/*
 * Shows the rooms a user follows as a recyclable list and lets the list's owner remove entries.
 * Each bound row fills the shared nearby-item layout from one room bean and attaches two
 * listeners: a tap logs a click event chosen by room type and opens the audio room, and a long
 * press opens a confirm dialog, but only when the list's user id is the signed-in account.
 * Confirming sends an unfollow request for that room, drops it from the shared items list, redraws
 * the list and then tells the host through the removal listener.
 */
package com.lansanix.pie.legacy.userCenter.followed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.lansanix.pie.R;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.home.adapter.VoiceRecommendAdapter;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.room.request.UnfollowAudioRequest;
import com.lansanix.pie.ui.widget.BaseLoadMoreAdapter;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.ImageUtils;

public class FollowedRoomAdapter extends BaseLoadMoreAdapter<VoiceRecommendBean> {

    private Activity activity;

    /**
     * Called after each confirmed removal so the host can check whether the list is now empty; may
     * be null.
     */
    private OnRoomRemovedListener listener;

    /**
     * Owner of the list being shown; compared with the signed-in account to decide whether
     * long-press removal is offered.
     */
    private String uid;

    public FollowedRoomAdapter(Activity activity, OnRoomRemovedListener listener, String uid) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.uid = uid;
    }

    /**
     * The cancel button does nothing; only the confirm button changes data, in the order unfollow,
     * remove, redraw, notify.
     */
    private void showDeleteDialog(int position) {
        DialogUtils.showAlertDialog(activity, R.string.followed_chat_room_delete_dialog_title, R.string.cancel, new TwoButtonDialog.LeftClickListener() {
            @Override
            public void onClick() {
                // do nothing
            }
        }, R.string.confirm, new TwoButtonDialog.RightClickListener() {
            @Override
            public void onClick() {
                // Reads the audio id at this position, so it has to run before the entry is
                // removed from items.
                unfollowRoom(position);
                items.remove(position);
                // A full data-set refresh rebinds every row, so the click listeners get fresh
                // positions and no row keeps a stale index after the shift.
                notifyDataSetChanged();
                if (listener != null) {
                    // Fires after the removal, so the host sees the reduced item count.
                    listener.onRoomRemoved();
                }
            }
        }, false, false);
    }

    private void unfollowRoom(int position) {
        new UnfollowAudioRequest(items.get(position).getAudioId(),null);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
        FollowedRoomViewHolder viewHolder = new FollowedRoomViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_nearby, parent, false));
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoiceRecommendBean bean = items.get(position);
        FollowedRoomViewHolder viewHolder = (FollowedRoomViewHolder) holder;
        // Room picture with 4dp rounded corners and the default-found icon as placeholder.
        ImageUtils.displayRoundedImage(
                viewHolder.avatarView,
                HostUrlCache.getCachedHeadPicUrl(bean.getAudioPic()),
                DensityUtil.dpToPx(4.0F),
                R.drawable.icon_pie_def_found,
                144);
        viewHolder.nameView.setText(bean.getAudioName());
        viewHolder.peopleNumView.setText(String.valueOf(bean.getOnline()));
        viewHolder.locationView.setText(VoiceRecommendAdapter.formatDistance(bean.getDistance()));
        viewHolder.introductionView.setText(bean.getAudioDesc());
        // The listener captures this bind's position; it stays correct only because every removal
        // triggers a full rebind.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Other users' lists get no dialog, yet the press is still consumed by returning
                // true.
                if (AccountManager.getInstance().isCurrentUser(uid)) {
                    showDeleteDialog(position);
                }
                return true;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = bean.getAudioType();
                String pageName = getClass().getSimpleName();
                // Type "1" logs a chatroom join and "2" a KTV join; any other value, null
                // included, falls through to the FM event.
                if ("1".equals(type)) {
                    PiePointLogger.log(pageName, "DataSta_Click_FollowedChatRoomListPage_JoinChatroom");
                } else if ("2".equals(type)) {
                    PiePointLogger.log(pageName, "DataSta_Click_FollowedChatRoomListPage_JoinKtvRoom");
                } else {
                    PiePointLogger.log(pageName, "DataSta_Click_FollowedChatRoomListPage_JoinFmRoom");
                }
                AudioRoomActivity.Companion.launch(activity, bean.getAudioId());
            }
        });

        // Rows are recycled, so the else branch must hide the tag again or a previous room's label
        // would show.
        if (bean.getLabel() != null) {
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText("#" + bean.getLabel().getName());
            // Both colour strings must be parseable by Color.parseColor, for example "#FF8800";
            // otherwise it throws while binding.
            int[] colors = {Color.parseColor(bean.getLabel().getColor()), Color.parseColor(bean.getLabel().getEndColor())};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Tag background runs left to right from the label's colour to its end colour, with
            // 10dp corners.
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(10.0F));
            viewHolder.categoryView.setBackground(gradientDrawable);
        } else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }
    }

    class FollowedRoomViewHolder extends RecyclerView.ViewHolder {
        TextView introductionView;
        TextView categoryView;
        ImageView countryView;
        TextView nameView;
        TextView locationView;
        TextView peopleNumView;
        ImageView avatarView;

        public FollowedRoomViewHolder(View itemView) {
            super(itemView);
            introductionView = itemView.findViewById(R.id.text_nearby_introduction);
            categoryView = itemView.findViewById(R.id.img_tag_category);
            countryView = itemView.findViewById(R.id.img_tag_country);
            // The nearby layout is reused here, and its country tag is always hidden for followed
            // rooms.
            countryView.setVisibility(View.GONE);
            nameView = itemView.findViewById(R.id.text_nearby_name);
            locationView = itemView.findViewById(R.id.text_nearby_location);
            peopleNumView = itemView.findViewById(R.id.text_nearby_peoplenum);
            avatarView = itemView.findViewById(R.id.img_nearby_avater);
        }
    }

    /**
     * Implemented by the host activity to show its empty state once the last room is removed.
     */
    interface OnRoomRemovedListener {
        void onRoomRemoved();
    }
}
