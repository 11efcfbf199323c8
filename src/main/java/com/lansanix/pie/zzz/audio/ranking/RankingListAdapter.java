/*
 * Turns the ranking list into RecyclerView rows of three kinds. Position 0 is a header with three
 * buttons for the top ranks. Position 1 is a decorative row whose background follows rankType.
 * Each later position binds the list entry two places earlier. Header buttons report the keys
 * "one", "two" or "three" to the listener, while a list row reports its entry's user ID. The list
 * is replaced through setItems and read on every bind, so the caller has to notify the adapter
 * after replacing it.
 */
package com.lansanix.pie.zzz.audio.ranking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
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

/**
 * 这个类是房间周周榜adapter。
 */
public class RankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DisperseRankingBean.RankingCountDown.ListBean> items;
    private final LayoutInflater inflater;
    private String rankType;
    private RankingSelectListener listener;
    /**
     * The custom type values are compared in onCreateViewHolder, so they must differ from each
     * other and from the default type 0 that getItemViewType returns for positions 2 and up.
     */
    private int headerViewType = 1001;//前3名的view
    private int twoViewType = 1002;   //位置1的view

    public RankingListAdapter(Context cxt, List<DisperseRankingBean.RankingCountDown.ListBean> items, String rankType) {
        context = cxt;
        this.items = items;
        this.rankType = rankType;
        inflater = LayoutInflater.from(cxt);
    }

    /**
     * Returns the default display's height in pixels, which onCreateViewHolder uses to size the
     * header row.
     */
    public static int getDisplayHeight(Context mContext) {
        //获取手机屏幕的高度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    public void setListener(RankingSelectListener l) {
        listener = l;
    }

    /**
     * Only swaps the list reference; without a following notifyDataSetChanged, as showRankingList
     * does, the RecyclerView keeps showing the old rows.
     */
    public void setItems(List<DisperseRankingBean.RankingCountDown.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        Log.e("++zz++", "getItemCount: "+items.size() );
        // Two fixed rows, the header and the position-1 row, come before the entries, so 5 entries
        // give 7 rows. An empty list shows nothing at all, not even the header.
        if(items.size() >0)
            return items.size() + 2;
        else
            return 0;

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        } else if (position == 1) {
            return twoViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // RankingTwoHolder matches neither branch and needs no binding, since its look is fixed
        // when it is created.
        if (holder instanceof RankingHeaderHolder) {
            final RankingHeaderHolder h = (RankingHeaderHolder) holder;
            // The header buttons send fixed keys instead of user IDs; the listener maps them to
            // the first three entries of its own full ranking list.
            h.firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRankingSelected("one");
                }
            });
            h.secondBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRankingSelected("two");
                }
            });
            h.thirdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRankingSelected("three");
                }
            });
        }else if(holder instanceof RankingItemHolder){
            // List rows start at position 2, so position 2 reads items[0] and shows rank 2 + 2 =
            // 4, which fits a list that already has the top three taken out.
            RankingItemHolder h = (RankingItemHolder)holder;
            // A null nickname marks a padding entry; its row and divider are hidden rather than
            // removed, so the list keeps its minimum length.
            if(items.get(position -2).getNickName() != null){
                h.clickLayout.setVisibility(View.VISIBLE);
                h.divider.setVisibility(View.VISIBLE);
                h.nameText.setText(items.get(position -2).getNickName());
                String numStr = NumberFormatUtil.formatThousands(items.get(position -2).getNum());
                h.numText.setText(numStr);
                h.rankText.setText((position+2)+"");

                ImageUtils.displayAvatarDefault(h.avatarImage, HostUrlCache.getHeadPicUrl(items.get(position -2).getHeadPic()));
                // send_sugar gets the sugar icon, and any other rank type gets the diamond icon.
                if(rankType.equals("send_sugar"))
                    ImageUtils.displayDefaultImage(h.sugarIcon, R.mipmap.icon_sugar);
                else
                    ImageUtils.displayDefaultImage(h.sugarIcon, R.mipmap.icon_diamond_small);
            }else {
                h.divider.setVisibility(View.GONE);
                h.clickLayout.setVisibility(View.GONE);
            }
            // The row reports the entry's user ID, which the listener treats as a user to open
            // because it matches none of the header keys.
            h.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRankingSelected(items.get(position -2).getUserId());
                }
            });

            // Only the two known rank types set a colour; any other value keeps the background
            // from the layout.
            if (rankType.equals("send_sugar"))
                h.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E61FACF5));
            else if (rankType.equals("send_diamond"))    //飞钻
                h.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.color_E669022B));

           if(rankType.equals("send_diamond")){

           }else if(rankType.equals("send_sugar")){

           }
            h.sendText.setText(R.string.ranking_send);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View view = inflater.inflate(R.layout.layout_ranking_item_header, parent, false);
            View ll = view.findViewById(R.id.ll);
            int dingWidth = getDisplayHeight(context);
            // Half the screen height, with the division done first: a height of 1921 gives 1921 /
            // 8 = 240, then 240 * 4 = 960 pixels.
            ll.getLayoutParams().height = dingWidth / 8 * 4;
            return new RankingHeaderHolder(view);
        } else if (viewType == twoViewType) {
            View view = inflater.inflate(R.layout.layout_ranking_item_two, parent, false);
            View ll = view.findViewById(R.id.ll);
            // Unknown rank types keep the layout's own background for this row.
            if(rankType.equals("send_sugar")) {
                ll.setBackgroundResource(R.drawable.ranking_two_sugar);
            }else if(rankType.equals("send_diamond")) {
                ll.setBackgroundResource(R.drawable.ranking_two_host);
            }
            return new RankingTwoHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_ranking_item, parent, false);
            return new RankingItemHolder(view);
        }
    }

    /**
     * Holds the three header buttons that onBindViewHolder wires to the "one", "two" and "three"
     * keys.
     */
    class RankingHeaderHolder extends RecyclerView.ViewHolder {
        FrameLayout firstBtn;
        FrameLayout secondBtn;
        FrameLayout thirdBtn;
        public RankingHeaderHolder(View view) {
            super(view);
         firstBtn = (FrameLayout) view.findViewById(R.id.one);
         secondBtn = (FrameLayout) view.findViewById(R.id.two);
         thirdBtn = (FrameLayout) view.findViewById(R.id.three);

        }
    }

    /**
     * Caches the views of one ranking row, including the clickable area and divider that padding
     * entries hide.
     */
    class RankingItemHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView rankText;
        TextView numText;
        ImageView avatarImage;
        ImageView sugarIcon;
        TextView sendText;
        RelativeLayout bgLayout;
        View divider;
        RelativeLayout clickLayout;
        public RankingItemHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.item_ranking_name);
            rankText = (TextView) view.findViewById(R.id.item_ranking_rank);
            numText = (TextView) view.findViewById(R.id.item_ranking_num);
            avatarImage = (ImageView) view.findViewById(R.id.item_ranking_image);
            sugarIcon = (ImageView) view.findViewById(R.id.item_ranking_icon);
            sendText = (TextView) view.findViewById(R.id.item_ranking_send);
            bgLayout = (RelativeLayout) view.findViewById(R.id.item_ranking_bg);
            divider = view.findViewById(R.id.item_ranking_view);
            clickLayout = (RelativeLayout) view.findViewById(R.id.item_ranking_click);
        }
    }

    class RankingTwoHolder extends RecyclerView.ViewHolder {
        public RankingTwoHolder(View view) {
            super(view);

        }
    }

    /**
     * Receives either a header key ("one", "two", "three") or a user ID from a list row.
     */
    interface RankingSelectListener {
        void onRankingSelected(String uid);
    }
}
