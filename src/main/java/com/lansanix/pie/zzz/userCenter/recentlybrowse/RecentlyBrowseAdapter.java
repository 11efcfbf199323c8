/*
 * Supplies the cells of the recently-visited grid: one cell per stored room, or a single
 * empty-state cell when the list is empty. getItemCount and getItemViewType decide between these
 * cases, and onCreateViewHolder and onBindViewHolder follow the view type: ItemViewHolder is used
 * for type 1 and EmptyViewHolder for type 3. A room cell shows the room's picture, name and tag.
 * Tapping it passes the join step to VoiceRoomGuard.runAfterLeavingRoom, which logs an event for
 * the room's audio type and opens the room. The empty cell links to the home screen.
 */
package com.lansanix.pie.zzz.userCenter.recentlybrowse;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.database.RecebtlyBrows;
import com.lansanix.pie.ui.widget.SquareImage;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.room.VoiceRoomGuard;

import java.util.List;

public class RecentlyBrowseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems replaces this list as a whole; it must not be null, because the count and view-type
     * methods call size on it.
     */
    private List<RecebtlyBrows> items;
    private Context context;

    public RecentlyBrowseAdapter(Context context, List<RecebtlyBrows> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<RecebtlyBrows> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // An empty list still reports one item, the slot for the empty view; for example, 0 rooms
        // gives 1 and 7 rooms gives 7.
        return size == 0 ? 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: every cell is type 1 when there are rooms, and the single cell
        // is type 3 when there are none.
        if (items.size() == 0) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty cell is set up completely in its holder's constructor, so only room cells need
        // binding here.
        if (getItemViewType(position) == 1) {
            final RecebtlyBrows browse = items.get(position);
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder h = (ItemViewHolder) holder;
                // Loads the room picture with 4 dp rounded corners and icon_pie_def_found as the
                // placeholder.
                ImageUtils.displayRoundedImage(h.roomPic, HostUrlCache.getCachedHeadPicUrl(browse.getRoomImage()), DensityUtil.dpToPx(4), R.drawable.icon_pie_def_found, 500);
                h.roomName.setText(browse.getRoomName());
                String roomTag = browse.getRoomTag();
                // A null or empty tag shows nothing; otherwise a tag such as "music" is shown as
                // "#music".
                if (TextUtils.isEmpty(roomTag)) {
                    roomTag = "";
                } else {
                    roomTag = "#" + roomTag;
                }
                h.roomTag.setText(roomTag);
                // Setting a new listener on each bind replaces the one left from the holder's
                // previous row, so a tap acts on the row shown now.
                h.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VoiceRoomGuard.runAfterLeavingRoom(context, new Runnable() {
                            @Override
                            public void run() {
                                // Checked inside the runnable, so the network state is read at the
                                // moment the join proceeds.
                                if (!NetworkUtils.isNetworkConnected()) {
                                    ToastUtils.showToast(R.string.network_not_available);
                                    return;
                                }
                                String type = browse.getAudioType();
                                // Types "1" and "2" get their own events; any other type,
                                // including null, logs the third event.
                                if ("1".equals(type)) {
                                    PiePointLogger.log(RecentlyBrowseAdapter.class.getSimpleName(), "DataSta_Click_MyTrackListPage_JoinChatroom");
                                }else
                                if("2".equals(type)) {
                                    PiePointLogger.log(RecentlyBrowseAdapter.class.getSimpleName(), "DataSta_Click_MyTrackListPage_JoinKtvRoom");
                                }else {
                                    PiePointLogger.log(RecentlyBrowseAdapter.class.getSimpleName(), "DataSta_Click_MyTrackListPage_JoinFmRoom");

                                }
                                // Launched from the current top activity instead of from the
                                // adapter's context.
                                AudioRoomActivity.AudioRoomLauncher.launch(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), browse.getRoomid());
                            }
                        }, null);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Type 1 gets the room cell layout; any other type gets the shared empty-view layout.
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recebly_browsw, null));
        }
        return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_common_empty_view, null));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        /**
         * Found once here, so each bind can skip findViewById.
         */
        SquareImage roomPic;
        TextView roomName;
        TextView roomTag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            roomPic = (SquareImage) itemView.findViewById(R.id.iv_item_room_pic);
            roomName = (TextView) itemView.findViewById(R.id.tv_item_room_name);
            roomTag = (TextView) itemView.findViewById(R.id.tv_item_room_tag);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView emptyTitle;
        private final TextView emptyMessage;
        private final TextView retryView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTitle = (TextView) itemView.findViewById(R.id.tv_empty_tip1);
            emptyMessage = (TextView) itemView.findViewById(R.id.text_common_empty);
            retryView = (TextView) itemView.findViewById(R.id.tv_re_try);
            // Texts, underline and click handler are set once per holder, because the empty cell
            // has no data to bind.
            emptyTitle.setText(context.getString(R.string.empty_common_title));
            emptyMessage.setText(context.getString(R.string.track_activity_nodata_tip1));
            retryView.setText(context.getString(R.string.track_activity_Search_Chat_Room));
            // The OR adds the underline flag and keeps the paint's existing flags.
            retryView.setPaintFlags(retryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            retryView.setVisibility(View.VISIBLE);
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens HomeActivity through its Companion.into with the argument 0.
                    HomeActivity.Companion.into(0, context);
                }
            });
        }
    }
}
