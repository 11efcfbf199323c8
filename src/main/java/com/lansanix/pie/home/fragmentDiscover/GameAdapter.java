/*
 * Binds Game items into fixed-size grid cells. The constructor sizes each cell from the screen
 * width once, and convert fills the paid badge, rounded icon, name, user count and a gradient
 * footer for each row.
 */
package com.lansanix.pie.home.fragmentDiscover;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.ScreenUtils;

public class GameAdapter extends BaseQuickAdapter<Game, BaseViewHolder> {

    private final int columnCount = 4;
    private int itemSize = 0;

    public GameAdapter(@LayoutRes int layoutId) {
        super(layoutId);

        int cWidth = ScreenUtils.getScreenWidth(PiE.Companion.getPieContext());
        // Three cells share the screen width minus 24 dp, matching the three-span grid in
        // GameListActivity. For example, 1080 px wide with 24 dp = 72 px gives (1080 - 72) / 3 =
        // 336 px.
        itemSize = (cWidth - DensityUtil.dpToPx(24.0F)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, Game item) {

        if(item.getTicket() != null){
            String number = (String)item.getTicket().get("number");
            // The badge shows only when the ticket's number string parses to a value above zero
            // and is hidden otherwise; a non-numeric string throws NumberFormatException.
            helper.setGone(R.id.img_home_discover_pay_parent, number != null && Integer.valueOf(number) > 0);
        } else {
            helper.setGone(R.id.img_home_discover_pay_parent, false);
        }

        ImageView ivGameIcon = helper.getView(R.id.img_home_discover_game);
        ImageUtils.loadRoundedImage(ivGameIcon, HostUrlCache.getCachedHeadPicUrl(item.getIcon()), DensityUtil.dpToPx(4.0F), R.drawable.icon_pie_def_found);
        helper.setText(R.id.text_home_discover_game, item.getName()).setText(R.id.text_home_discover_game_count, item.getUserNumber());

        // Both color strings must be in a form Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException.
        int colors[] = {Color.parseColor(item.getStartColor()), Color.parseColor(item.getEndColor())};
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);//创建drawable
        int cr = DensityUtil.dpToPx(4.0F);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two bottom corners are rounded.
        bg.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, cr, cr, cr, cr});

        int apiVersion = Build.VERSION.SDK_INT;
        View bottomBg = helper.getView(R.id.rl_game_item_bottom_bg);
        // setBackground exists only from API 16, so older devices use the deprecated setter.
        if (apiVersion < 16) {
            bottomBg.setBackgroundDrawable(bg);
        } else {
            bottomBg.setBackground(bg);
        }
        ivGameIcon.setLayoutParams(new FrameLayout.LayoutParams(itemSize,itemSize));
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(itemSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        if(helper.getAdapterPosition()  %  3 != 0){
            slp.setMargins(DensityUtil.dpToPx(4.0F),0,0,0);
        }

    }
}
