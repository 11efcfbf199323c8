/*
 * Shows a list of video rooms in a RecyclerView by filling the createItemViewHolder and
 * bindItemViewHolder hooks of BaseLoadMoreAdapter, reading rows from the inherited items list.
 * Each row shows the owner's rounded avatar and nickname, the room's introduce text, a strip of
 * avatars of connected users and the user count. A tap on the row container passes the position
 * and item to the listener set through setListener; with no listener set, taps do nothing.
 */
package com.lansanix.pie.video.videolist;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VideoConnectUsers;
import com.lansanix.pie.jsonbean.VideoDataInfoBean;
import com.lansanix.pie.jsonbean.VideoOwner;
import com.lansanix.pie.ui.widget.BaseLoadMoreAdapter;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;

public class VideoListAdapter extends BaseLoadMoreAdapter<VideoDataInfoBean> {
    /**
     * Holds the child views of one item_video_list row, found once when the row is created so that
     * each rebind skips the view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView subTitle;
        public TextView onlineCount;
        public LinearLayout onlineLayout;
        public TextView joinText;
        public RelativeLayout container;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_video_list_avater);
            name = view.findViewById(R.id.text_video_list_name);
            subTitle = view.findViewById(R.id.text_video_list_sub_title);
            onlineCount = view.findViewById(R.id.text_video_list_online);
            onlineLayout = view.findViewById(R.id.ll_video_list_online);
            joinText = view.findViewById(R.id.text_video_list_join);
            container = view.findViewById(R.id.rl_container);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position, VideoDataInfoBean videoDataInfoBean);
    }

    /**
     * Stays null until setListener is called, so the click handler checks it before each call.
     */
    public OnItemClickListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; attaching
        // here would add it twice.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, viewGroup, false));
    }

    /**
     * Computed once per adapter rather than per bind; each user icon takes the icon size plus the
     * right margin of strip width.
     */
    int iconSize = DensityUtil.dpToPx(32.0F);
    int iconMargin = DensityUtil.dpToPx(8.0F);

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder iholder, int position) {
        // createItemViewHolder in this class only builds this ViewHolder type, so the cast matches
        // what it returns.
        ViewHolder holder = (ViewHolder) iholder;
        VideoDataInfoBean vif = items.get(position);
        VideoOwner owner = vif.getOwner();

        // Both branches set the avatar and subtitle, so a recycled row never keeps the previous
        // room's owner picture or nickname.
        if (owner != null) {
            ImageUtils.displayRoundedImageRadius(holder.avatar,
                    HostUrlCache.getHeadPicUrl(owner.getHeadPic()), DensityUtil.dpToPx(6.0F), R.drawable.bg_no_zi);
            holder.subTitle.setText(owner.getNickName());
        } else {
            ImageUtils.displayRoundedImageRadius(holder.avatar,
                    HostUrlCache.getHeadPicUrl(""), DensityUtil.dpToPx(6.0F), R.drawable.bg_no_zi);
            holder.subTitle.setText("");
        }

        holder.name.setText(vif.getIntroduce());

        // Rows are recycled, so without clearing, icons from earlier binds would pile up beside
        // the new ones.
        holder.onlineLayout.removeAllViews();
        // A null user list leaves the strip empty.
        if (vif.getUsers() != null) {
            for (VideoConnectUsers u : vif.getUsers()) {
                // A fresh ImageView is made for each user on every bind, since the strip was
                // emptied above.
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(iconSize, iconSize);
                viewLp.setMargins(0, 0, iconMargin, 0);
                holder.onlineLayout.addView(iv, viewLp);
                ImageUtils.displayAvatarDefault(iv,
                        HostUrlCache.getHeadPicUrl(u.getHeadPic()));
            }
        }
        // The count comes from its own field, so it can differ from the number of icons drawn
        // above.
        holder.onlineCount.setText(String.valueOf(vif.getUserNumber()));

        // The listener captures this bind's position, and items.get reads the list again at click
        // time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position, items.get(position));
            }
        });
    }

    public VideoListAdapter(Activity activity) {
        super(activity);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
