/*
 * Grid adapter for one page of games. Each cell shows a rounded icon, the game name, and a pay
 * badge that appears only when the game's ticket number is a positive integer. Cells are recycled
 * through convertView, so each bind of a non-null game sets the icon, the name and the badge
 * visibility again.
 */
package com.lansanix.pie.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;

import java.util.List;

public class GameAdapter extends BaseAdapter{
    Context context;
    List<Game> games;
    public GameAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games;
    }

    private View bindItemView(int position, View convertView, ViewGroup parent) {
        Game game = games.get(position);
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.game_grid_item, null);
            // Each new cell gets a fixed 112 dp height and fills the column width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(112.0F)));
        }

        if(game != null) {
            ImageView picImage  =(ImageView) convertView.findViewById(R.id.game_item_iv_image);
            TextView nameText = (TextView) convertView.findViewById(R.id.tv_game_name);
            LinearLayout gamePay = (LinearLayout) convertView.findViewById(R.id.game_item_pay_parent);
            // Reads the "number" entry of the ticket map; a missing entry becomes an empty string.
            String ticketNumber = (String) game.getTicket().get("number")  == null ? "" : (String) game.getTicket().get("number");
            // An empty or non-positive number means there is no ticket, e.g. "0" hides the badge
            // and "5" shows it; a non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            if(ticketNumber.equals("")|| Integer.valueOf(ticketNumber) <= 0) {
                gamePay.setTag(null);
            }else{
                // The tag holds the icon, and the check below shows the badge when the tag matches
                // this game's icon.
                gamePay.setTag(game.getIcon());
            }
            if(gamePay.getTag() != null){
                LogUtils2.logError("gamePay.getTag()---"+gamePay.getTag());
                if(gamePay.getTag().toString().equals(game.getIcon())){
                    gamePay.setVisibility(View.VISIBLE);
                }else {
                    gamePay.setVisibility(View.GONE);
                }
            }else{//如果没门票
                gamePay.setVisibility(View.GONE);
            }
            // The icon URL is resolved through HostUrlCache and passed to displayCircleImage with
            // a 4 dp value.
            ImageUtils.displayCircleImage(picImage, HostUrlCache.getCachedHeadPicUrl(game.getIcon()), DensityUtil.dpToPx(4.0F));
            nameText.setText(game.getName());
        }
        return convertView;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All items report id 0, so item click callbacks receive 0 as the id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }
}
