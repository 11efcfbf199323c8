/*
 * Feeds a ranking list to a RecyclerView using one row layout. setRanks copies new data into the
 * adapter's own list and redraws. bindRank styles each row by its position, fills in name, score
 * and avatar, and opens the user's profile on tap.
 */
package com.lansanix.pie.game2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GameRankBean;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class GameRankAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setRanks clears it and refills it, so the caller's list is not kept.
     */
    List<GameRankBean> rankItems;
    Context context;

    final int rankGold = 1;
    final int rankSilver = 2;
    final int rankBronze = 3;


    class RankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout background;
        ImageView avatar;
        TextView nameText;
        TextView scoreText;
        FrameLayout rankBg;
        TextView rankText;
        View root;

        public RankViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            background = itemView.findViewById(R.id.game_bg);
            avatar = itemView.findViewById(R.id.game_ranking_img);
            nameText = itemView.findViewById(R.id.game_ranking_name);
            scoreText = itemView.findViewById(R.id.game_ranking_num);
            rankBg = itemView.findViewById(R.id.game_ranking_bg);
            rankText = itemView.findViewById(R.id.game_ranking_rank);

        }
    }


    public GameRankAdapter(Context context) {
        this.rankItems = new ArrayList<>();
        this.context = context;
    }

    void bindRank(int pos, RecyclerView.ViewHolder holderRaw) {
        final GameRankBean rank = rankItems.get(pos);
        RankViewHolder holder = (RankViewHolder) holderRaw;

        // Rows 0 to 2 get medal drawables and hide the number. Every branch sets the background,
        // the badge and the number's visibility, which recycled holders need.
        if(pos == 0){
            holder.rankBg.setBackgroundResource(R.drawable.icon_ranking_game1);
            holder.rankText.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.shape_fanking_game_one);

        }else if(pos == 1){
            holder.rankBg.setBackgroundResource(R.drawable.icon_ranking_game2);
            holder.rankText.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.shape_fanking_game_two);

        }else if(pos == 2){
            holder.rankBg.setBackgroundResource(R.drawable.icon_ranking_game3);
            holder.rankText.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.shape_fanking_game_three);
        }else{
            holder.background.setBackgroundResource(R.drawable.shape_fanking_game_four);
            holder.rankBg.setBackgroundResource(R.drawable.icon_ranking_game4);
            holder.rankText.setVisibility(View.VISIBLE);
            // Positions 3 to 8 are padded to two digits, so position 3 shows "04"; position 9
            // shows "10", and later ones are unpadded.
            if(pos < 9 && pos > 2) {
                holder.rankText.setText("0"+(pos + 1));
            }else{
                holder.rankText.setText(""+(pos + 1));
            }
        }
        // Joins the localized label and the raw value, giving text such as "<score label>: 120".
        holder.scoreText.setText(PiE.Companion.getResString(R.string.score) + ": " + rank.value);
        holder.nameText.setText(rank.nickName);
        ImageUtils.displayAvatarDefault(holder.avatar, HostUrlCache.getHeadPicUrl(rank.headPic));
        // The listener is replaced on every bind so a recycled row opens the profile of its
        // current user.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCenterActivity.companion.launch(rank.userId, context);
            }
        });
    }

    public void setRanks(List<GameRankBean> newData) {
        this.rankItems.clear();
        this.rankItems.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRank(position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // There is only one view type, so viewType is ignored.
        View v = inflater.inflate(R.layout.layout_game_rank_normal_new, parent, false);
        return new RankViewHolder(v);

    }
}
