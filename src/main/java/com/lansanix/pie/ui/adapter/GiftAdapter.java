/*
 * Grid adapter for the gift picker. Each square cell shows a gift's picture, its name, a price or
 * a free label, and, for one gift type, the user's sugar balance. Cells are sized from the screen
 * width to fit four per row and are recycled through convertView. The constructor flag can force
 * the price text to white, but free gifts are then recoloured with the domain colour.
 */
package com.lansanix.pie.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.ui.widget.CustomFontTextView;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.util.ScreenUtils;

import java.util.List;

public class GiftAdapter extends BaseAdapter{
    Context context;
    List<GiftInfo> gifts;
    private boolean whitePriceText;
    public GiftAdapter(Context context, List<GiftInfo> gifts, boolean whitePriceText) {
        this.context = context;
        this.gifts = gifts;
        this.whitePriceText = whitePriceText;
    }

    private View bindItemView(int position, View convertView, ViewGroup parent) {
        GiftInfo gift = gifts.get(position);
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_grid_item, null);
            // Four columns share the screen width minus 40 dp, e.g. (1080 - 120) / 4 = 240 px at
            // density 3; the same value is used as the height to make the cell square.
            int cellWidth = (ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(40.0F))/4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
        }
        if(gift != null) {
            View rl = convertView.findViewById(R.id.rl);
            if(rl != null){
                // Drawable alpha runs from 0 to 255, so a value of 10 leaves the cell background
                // faint.
                rl.getBackground().setAlpha(10);
            }
            ImageView picImage  =(ImageView) convertView.findViewById(R.id.gift_item_iv_image);
            CustomFontTextView priceText = (CustomFontTextView) convertView.findViewById(R.id.tv_gift_price);
            ImageView iv_gift_price_type = (ImageView) convertView.findViewById(R.id.iv_gift_price_type);
            TextView giftCount = (TextView) convertView.findViewById(R.id.tv_gift_count);
            if(whitePriceText) priceText.setTextColor(Color.parseColor("#ffffff"));
            ImageUtils.displayImage(picImage, HostUrlCache.getCachedHeadPicUrl(gift.getPicUrl()), 0);
            ((TextView) convertView.findViewById(R.id.tv_gift_name)).setText(gift.getName());
            // Only type 4 gifts show a count, taken from PiE's current user's sugar balance and
            // cast to int; if the user has no sugar record, the count shows 0.
            if (gift.getType() == 4) {
                giftCount.setVisibility(View.VISIBLE);
                int sugarCount = PiE.Companion.getUser().getSugar() != null ? (int) PiE.Companion.getUser().getSugar().getBalance() : 0;
                giftCount.setText(sugarCount + "");
            } else {
                giftCount.setVisibility(View.GONE);
            }
            // A zero or negative balance counts as free: the currency icon is hidden and the price
            // shows the free string.
            if (gift.getBalance() <= 0) {
                iv_gift_price_type.setVisibility(View.GONE);
                priceText.setText(R.string.free);
                priceText.setTextColor(ContextCompat.getColor(context, R.color.color_domain));
            } else {
                iv_gift_price_type.setVisibility(View.VISIBLE);
                // Paid gifts show the currency icon and the balance passed through
                // NumberFormatUtil.formatFixed with 0.
                priceText.setText(NumberFormatUtil.formatFixed(gift.getBalance(), 0) + "");
            }
        }
        return convertView;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }
}
