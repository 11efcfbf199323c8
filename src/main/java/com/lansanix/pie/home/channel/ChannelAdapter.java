/*
 * Feeds a RecyclerView that shows one channel: a header with a follow button, a row with the
 * episode total and a continue-playing link, one row per episode, and a loading footer. Episodes
 * live in items, which is seeded from a ChannelDataBean and grown by appendItems, and each list
 * position maps to an index in items by subtracting 2. Taps go to FollowListener, ContinueListener
 * and PlayListener; an episode tap first saves a MediaHistoryData entry through
 * PlayHistoryManager. Binding the footer drives hasMore and endReached, and callers read
 * endReached through isEndReached once the no-more-data message has been hidden.
 */
package com.lansanix.pie.home.channel;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.ChannelDataBean;
import com.lansanix.pie.jsonbean.database.MediaHistoryData;
import com.lansanix.pie.ui.widget.ChannelClickConstraintLayout;
import com.lansanix.pie.ui.widget.CustomFontTextView;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.PlayHistoryManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ContinueListener continueListener;
    private FollowListener followListener;
    private PlayListener playListener;
    private Context context;
    private ChannelDataBean channelData;
    /**
     * View type ids for the fixed rows. Episode rows use the RecyclerView default type of 0, so
     * these ids only need to differ from 0 and from each other.
     */
    private int headerViewType = 1001;
    private int continueViewType = 1002;
    private int footerViewType = 1003;
    /**
     * appendItems sets hasMore, and the delayed footer step sets it back to true. endReached is
     * set true only by that same delayed step.
     */
    private boolean hasMore = true;
    private boolean endReached = false;
    /**
     * When the bean's list is non-empty, this field refers to that same list object, so
     * appendItems also grows channelData.list. Otherwise it stays this empty ArrayList.
     */
    private List<ChannelDataBean.ChannelItemData> items = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Uses the looper of the thread that builds the adapter. It hides the footer one second after
     * no-more-data is shown.
     */
    private Handler handler = new Handler();
    /**
     * Id of the row drawn in the highlight colour. The default "-1" is the same id that sends a
     * row to its showLayout branch, and that branch skips highlighting.
     */
    private String selectedItemId = "-1";
    /**
     * Parsed with Long.valueOf when an episode is tapped, so it must hold a decimal number or that
     * tap throws NumberFormatException. It is also the key for history lookups.
     */
    private String programId;

    public ChannelAdapter(Context context, ChannelDataBean channelData, String programId) {
        this.programId=programId;
        this.context = context;
        this.channelData = channelData;
        // A null or empty list leaves items as the empty ArrayList, which makes getItemCount
        // return 0.
        if (channelData.list != null && channelData.list.size() > 0) {
            items = channelData.list;
        }
        inflater = LayoutInflater.from(context);
    }
    /**
     * Returns the display height in pixels. The header uses it to size itself to a quarter of the
     * screen.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * Replaces the bean used for the episode total, but keeps the old items when the new list is
     * null or empty. It does not notify the RecyclerView, so the caller must do that for the
     * change to show.
     */
    public void setChannelData(ChannelDataBean channelData) {
        this.channelData = channelData;
        if (channelData.list != null && channelData.list.size() > 0) {
            items = channelData.list;
        }
    }
    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setContinueListener(ContinueListener continueListener) {
        this.continueListener = continueListener;
    }

    /**
     * A null id is ignored and the previous selection is kept. The change reaches only rows bound
     * after this call.
     */
    public void setSelectedItemId(String selectedItemId) {
        if (selectedItemId != null) {
            this.selectedItemId = selectedItemId;
        }
    }

    /**
     * Adds hots to the end of items and rebinds every row. hasMore decides whether the footer
     * shows loading or no-more-data on that rebind.
     */
    public void appendItems(List<ChannelDataBean.ChannelItemData> hots, boolean hasMore) {
        this.hasMore = hasMore;
        items.addAll(hots);
        notifyDataSetChanged();
    }

    public boolean isEndReached() {
        return endReached;
    }

    @Override
    public int getItemCount() {
        // There are three extra rows: header, continue row and footer. For example, 5 episodes
        // give 8 rows, with episodes at positions 2 to 6 and the footer at 7. With no episodes
        // nothing is shown at all, not even the header.
        if (items.size() > 0) {
            return items.size() + 3;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return headerViewType;
        else
        if(position==1){
            return continueViewType;
        }
        else if (position == getItemCount() - 1) {
            return footerViewType;
        }
        // Returns 0 for episode rows, which onCreateViewHolder handles as its fallback case.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof HeaderHolder) {
            ((HeaderHolder) viewHolder).followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow listener runs only when ClickUtils.isFastClick() returns true.
                    // followListener must be set before this row can be tapped, because it is not
                    // null-checked.
                    if (ClickUtils.isFastClick()) {
                        followListener.onFollow();
                    }

                }
            });
        } else if (viewHolder instanceof ChannelItemHolder) {
            ChannelItemHolder itemHolder = (ChannelItemHolder) viewHolder;
            // position - 2 skips the header and continue rows. An item id of "-1" shows showLayout
            // and leaves the row's texts as the recycled holder last had them.
            if ("-1".equals(items.get(position - 2).getItemId())) {
                itemHolder.showLayout.setVisibility(View.VISIBLE);
            } else {
                itemHolder.showLayout.setVisibility(View.GONE);
                itemHolder.nameText.setText(items.get(position - 2).getRecordItemName());
                // One-based episode number, so position 2 shows 1.
                itemHolder.numberText.setText(position - 1 + "");
                // getTimeLength is treated as seconds here, which is why the history entry below
                // multiplies it by 1000.
                itemHolder.durationText.setText(DateTimeHelper.formatDurationSeconds((int) items.get(position - 2).getTimeLength()));
                itemHolder.playCountText.setText(items.get(position - 2).getPlayCount() + "");
                // Both branches set every styled view because holders are recycled. A view left
                // unset would keep the previous row's highlight.
                if (selectedItemId.equals(items.get(position - 2).getItemId())) {
                    itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_FFFF1973));
                    itemHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_FFFF1973));
                    itemHolder.playIcon.setImageResource(R.drawable.icon_offline_program_play_defaulting);
                } else {
                    itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_FF181C20));
                    itemHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_FF9CA0A4));
                    itemHolder.playIcon.setImageResource(R.drawable.icon_offline_program_play_default);
                }
            }
            itemHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. If items has shrunk since then,
                    // the index may be out of range, so the tap is dropped.
                    if(items.size() <= position - 2){
                        return;
                    }
                    if ("-1".equals(items.get(position - 2).getItemId())) {
                        return;
                    }
                    ChannelDataBean.ChannelItemData channelItemData = items.get(position - 2);
                    // The history entry is saved before playListener is told. Its length is
                    // timeLength * 1000, so a 90-second episode is stored as 90000.
                    PlayHistoryManager.getInstance().saveHistory(new MediaHistoryData(Long.valueOf(programId), channelItemData.getRecordItemName(), channelItemData.getItemId(), channelItemData.getVoiceUrl(), Integer.valueOf(channelItemData.getRecordItemOrder()), 0, channelItemData.getTimeLength() * 1000));
                    playListener.onPlay(items.get(position - 2).getItemId());
                }
            });
        } else if (viewHolder instanceof ContinueHolder) {
            ContinueHolder continueHolder = (ContinueHolder) viewHolder;
            // Shows the channel title followed by channelData.total in brackets; for example, a
            // total of 12 appends (12). The number comes from the bean, not from items.size().
            continueHolder.programText.setText(context.getResources().getString(R.string.channel_title) + "(" + channelData.total + ")");
            // The continue link appears only when PlayHistoryManager has an entry for programId.
            // continueListener must be set before the link can be tapped.
            if(PlayHistoryManager.getInstance().queryHistory(programId)!=null) {
                continueHolder.continueText.setVisibility(View.VISIBLE);
            }else{
                continueHolder.continueText.setVisibility(View.GONE);
            }
            continueHolder.continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueListener.onContinue();
                }
            });
        } else if (viewHolder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) viewHolder;
            // While more pages are expected, binding the footer clears endReached and shows the
            // loading text with a spinner.
            if (hasMore) {
                endReached = false;
                if (items.size() > 0) {
                    footerHolder.footText.setVisibility(View.VISIBLE);
                    footerHolder.footText.setText(context.getResources().getString(R.string.loading));
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (items.size() > 0) {
                    footerHolder.footText.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.footText.setText(context.getResources().getString(R.string.no_more_data));
                    // After 1000 ms the footer hides, endReached turns true and hasMore resets to
                    // true. The next footer bind therefore shows loading again unless appendItems
                    // has passed false.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerHolder.footText.setVisibility(View.GONE);
                            footerHolder.progressBar.setVisibility(View.GONE);
                            endReached = true;
                            hasMore = true;
                        }
                    }, 1000);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == headerViewType) {
            View view = inflater.inflate(R.layout.layout_channel_item_header, viewGroup, false);
            View llView= view.findViewById(R.id.ll);
            int height = getScreenHeight(context);
            // The header's ll view gets a quarter of the screen height; for example, 1920 px gives
            // 480 px.
            llView.getLayoutParams().height = height / 4;
            return new ChannelAdapter.HeaderHolder(view);
        }else if(viewType == continueViewType){
            View view = inflater.inflate(R.layout.layout_channel_item_two, viewGroup, false);
            return new ChannelAdapter.ContinueHolder(view);
        }
        else if (viewType == footerViewType) {
            View view = inflater.inflate(R.layout.channel_item_foot, viewGroup, false);
            return new ChannelAdapter.FooterHolder(view);
        }
        // Any type other than the three fixed ids gets an episode row.
        View view = inflater.inflate(R.layout.layout_channel_item, viewGroup, false);
        return new ChannelAdapter.ChannelItemHolder(view);
    }

    interface FollowListener {
        void onFollow();
    }

    interface PlayListener {
        /**
         * Receives the tapped episode's item id after its history entry has been saved.
         */
        void onPlay(String itemId);
    }

    interface ContinueListener {
        void onContinue();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        FrameLayout followLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            followLayout = itemView.findViewById(R.id.fl_channel_follow);
        }
    }

    class ChannelItemHolder extends RecyclerView.ViewHolder {
        CustomFontTextView numberText;
        TextView nameText;
        CustomFontTextView playCountText;
        CustomFontTextView durationText;
        ImageView playIcon;
        ChannelClickConstraintLayout clickLayout;
        /**
         * Shown in place of the episode details when the item id is "-1".
         */
        FrameLayout showLayout;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            numberText = (CustomFontTextView) itemView.findViewById(R.id.ctv_item_channel_number);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_channel_name);
            playCountText = (CustomFontTextView) itemView.findViewById(R.id.tv_item_channel_play_num);
            durationText = (CustomFontTextView) itemView.findViewById(R.id.tv_item_channel_duration);
            playIcon = (ImageView) itemView.findViewById(R.id.img_item_channel_play);
            clickLayout = (ChannelClickConstraintLayout) itemView.findViewById(R.id.ccl_channel_click);
            showLayout = (FrameLayout) itemView.findViewById(R.id.fl_channel_is_show);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView footText;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.channel_foot_pb);
            footText = itemView.findViewById(R.id.channel_foot_tv);

        }
    }
    class ContinueHolder extends RecyclerView.ViewHolder {
        TextView programText;
        TextView continueText;

        public ContinueHolder(View itemView) {
            super(itemView);
            programText = (TextView) itemView.findViewById(R.id.tv_channel_program);
            continueText = (TextView) itemView.findViewById(R.id.tv_channel_continue_play);
        }
    }
}
