/*
 * Feeds a RecyclerView with a ranking screen: position 0 is a header with three tappable slots,
 * position 1 is a second header whose background depends on the rank type, and every later
 * position shows one rankList entry, offset by two. The owning fragment passes a new list through
 * setData and then calls notifyDataSetChanged itself, since setData only swaps the reference. Taps
 * on header slots and on rows all go through the single OnHeaderClickListener, with "one", "two"
 * or "three" for slots and the row's user id for rows, so the listener must be set before any tap.
 */
package com.lansanix.pie.zzz.ranking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.DisperseRankingBean;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NumberFormatUtil;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Entries for rows from position 2 onward; an entry whose nick name is null is padding, and
     * its row content is hidden when bound.
     */
    private List<DisperseRankingBean.RankingCountDown.ListBean> rankList;
    private OnHeaderClickListener headerClickListener;
    private final LayoutInflater inflater;
    private String rankType;//榜单类型：人气fm，财富rich，土豪回馈recv_sugar，K歌贡献ktv
    /**
     * View type ids for positions 0 and 1; every other position keeps the default type from
     * super.getItemViewType, which is 0, and is built as an ItemViewHolder.
     */
    private int TYPE_HEADER = 1001;
    private int TYPE_TWO = 1002;

    /**
     * Single callback for every click the adapter produces; the argument is "one", "two" or
     * "three" for the header slots, or a row's user id.
     */
    interface OnHeaderClickListener {
        void onHeaderClick(String whichOne);
    }


    public RankingAdapter(Context context, List<DisperseRankingBean.RankingCountDown.ListBean> rankList, String rankType) {
        this.context = context;
        this.rankList = rankList;
        // rankType is compared with equals in onCreateViewHolder and onBindViewHolder, so it must
        // not be null; any value other than the four named ones takes the final else branch of
        // each chain.
        this.rankType = rankType;
        this.inflater = LayoutInflater.from(context);
    }

    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }


    /**
     * Replaces the list reference only and does not notify, so the caller must call
     * notifyDataSetChanged (as the fragment's showRankList does) for the change to appear.
     */
    public void setData(List<DisperseRankingBean.RankingCountDown.ListBean> rankListTmp) {
        rankList = rankListTmp;
    }

    @Override
    public int getItemCount() {
        Log.e("++zz++", "getItemCount: " + rankList.size());
        // Two extra items cover the headers when there is any data, while an empty list yields 0,
        // so not even the headers appear. Example: 5 entries give 7 items, and positions 2 to 6
        // map to rankList indexes 0 to 4.
        if (rankList.size() > 0) {
            return rankList.size() + 2;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        //headerView
        if (position == 0) {
            return TYPE_HEADER;
        }

        //secondHeader
        if (position == 1) {
            return TYPE_TWO;
        }
        return super.getItemViewType(position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.layout_ranking_item_header, parent, false);
            View viewById = headerView.findViewById(R.id.ll);
            int screenHeight = getScreenHeight(context);
            // Header height is five elevenths of the screen height, with the integer division done
            // first: a 1920-pixel screen gives 1920 / 11 = 174, times 5 = 870 pixels.
            viewById.getLayoutParams().height = (screenHeight / 11) * 5;
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_TWO) {
            View twoView = inflater.inflate(R.layout.layout_ranking_item_two, parent, false);
            View linearLayout = twoView.findViewById(R.id.ll);
            // Background of the second header depends on rankType; anything other than fm,
            // recv_sugar, ktv or rich gets the host drawable.
            if (rankType.equals("fm")) {//人气fm
                linearLayout.setBackgroundResource(R.drawable.ranking_two_fm);
            }else if (rankType.equals("recv_sugar")) {//土豪回馈
                linearLayout.setBackgroundResource(R.drawable.ranking_two_sugar);
            }else if (rankType.equals("ktv")) {//K歌贡献
                linearLayout.setBackgroundResource(R.drawable.ranking_two_ktv);
            }else if (rankType.equals("rich")) {//财富
                linearLayout.setBackgroundResource(R.drawable.ranking_two_rich);
            }else {
                linearLayout.setBackgroundResource(R.drawable.ranking_two_host);
            }
            return new TwoItemViewHolder(twoView);
        } else {
            // Every position from 2 onward uses the row layout.
            View convertView = inflater.inflate(R.layout.layout_ranking_item, parent, false);
            return new ItemViewHolder(convertView);
        }
    }

    /**
     * Reads the height of the default display through the window service; here it is used only to
     * size the header.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Header listeners are set again on every bind and forward fixed slot names, so
        // headerClickListener must already be set when a slot is tapped.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.oneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerClickListener.onHeaderClick("one");
                }
            });
            headerHolder.twoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerClickListener.onHeaderClick("two");
                }
            });
            headerHolder.threeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerClickListener.onHeaderClick("three");
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The row at adapter position p shows rankList[p - 2]. A null nick name marks a
            // padding entry: its click area and divider are hidden, but the row still keeps its
            // place in the list.
            if (rankList.get(position - 2).getNickName() != null) {
                itemHolder.clickArea.setVisibility(View.VISIBLE);
                itemHolder.divider.setVisibility(View.VISIBLE);
                itemHolder.nameText.setText(rankList.get(position - 2).getNickName());
                itemHolder.numText.setText(NumberFormatUtil.formatThousands(rankList.get(position - 2).getNum()));
                // The rank shown is position + 2 because the first three ranks appear outside this
                // list: position 2 (rankList index 0) displays 4, and position 3 displays 5.
                itemHolder.rankText.setText(String.valueOf(position + 2));
                ImageUtils.displayAvatarDefault(itemHolder.avatarImage, HostUrlCache.getHeadPicUrl(rankList.get(position - 2).getHeadPic()));
                // Icon depends on rank type; rich and any unknown type both use the small diamond.
                if (rankType.equals("fm")) {//人气fm
                    ImageUtils.displayDefaultImage(itemHolder.levelIcon, R.mipmap.icon_fm_good2);
                } else if (rankType.equals("recv_sugar")) {//土豪回馈
                    ImageUtils.displayDefaultImage(itemHolder.levelIcon, R.mipmap.icon_sugar);
                } else if (rankType.equals("ktv")) {
                    ImageUtils.displayDefaultImage(itemHolder.levelIcon, R.mipmap.icon_flower_small2);
                } else if (rankType.equals("rich")) {
                    ImageUtils.displayDefaultImage(itemHolder.levelIcon, R.mipmap.icon_diamond_small);
                } else {
                    ImageUtils.displayDefaultImage(itemHolder.levelIcon, R.mipmap.icon_diamond_small);
                }

            } else {
                itemHolder.divider.setVisibility(View.GONE);
                itemHolder.clickArea.setVisibility(View.GONE);
            }

            // The listener is set even on padding rows, but their click area is hidden then. It
            // captures the position from this bind and passes that row's user id as the listener
            // argument.
            itemHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerClickListener.onHeaderClick(rankList.get(position - 2).getUserId());
                }


            });
            // Row background color depends on rank type, and unknown types use the last color.
            if (rankType.equals("fm")) {//人气fm
                itemHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_E61A2987));
            } else if (rankType.equals("recv_sugar")) {//土豪回馈
                itemHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_E61FACF5));
            } else if (rankType.equals("ktv")) {//k歌
                itemHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_E637076F));
            } else if (rankType.equals("rich")) {//财富榜
                itemHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_E69D6114));
            } else {//宿主
                itemHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_E669022B));
            }

            // Only rich rows show ranking_send; every other type, known or not, shows
            // ranking_received.
            if (rankType.equals("fm")) {//人气fm
                itemHolder.actionText.setText(R.string.ranking_received);
            } else if (rankType.equals("recv_sugar")) {//土豪回馈
                itemHolder.actionText.setText(R.string.ranking_received);
            } else if (rankType.equals("ktv")) {
                itemHolder.actionText.setText(R.string.ranking_received);
            } else {
                if (!rankType.equals("rich")) {//财富榜
                    itemHolder.actionText.setText(R.string.ranking_received);
                } else {
                    itemHolder.actionText.setText(R.string.ranking_send);
                }
            }

        }
    }


    /**
     * Holds the three header slots whose taps become "one", "two" and "three".
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        FrameLayout oneBtn, twoBtn, threeBtn;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            oneBtn = ((FrameLayout) itemView.findViewById(R.id.one));
            twoBtn = ((FrameLayout) itemView.findViewById(R.id.two));
            threeBtn = (FrameLayout) itemView.findViewById(R.id.three);
        }
    }


    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView rankText;
        ImageView avatarImage;
        ImageView levelIcon;
        TextView nameText;
        TextView numText;
        TextView actionText;
        RelativeLayout background;
        View divider;
        RelativeLayout clickArea;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_ranking_name);
            rankText = (TextView) itemView.findViewById(R.id.item_ranking_rank);
            numText = (TextView) itemView.findViewById(R.id.item_ranking_num);
            avatarImage = (ImageView) itemView.findViewById(R.id.item_ranking_image);
            levelIcon = (ImageView) itemView.findViewById(R.id.item_ranking_icon);
            actionText = (TextView) itemView.findViewById(R.id.item_ranking_send);
            background = (RelativeLayout) itemView.findViewById(R.id.item_ranking_bg);
            divider = itemView.findViewById(R.id.item_ranking_view);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.item_ranking_click);
        }
    }

    /**
     * Holder for the second header; it binds no data, and its look is set when it is created.
     */
    class TwoItemViewHolder extends RecyclerView.ViewHolder {

        public TwoItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
