/*
 * Shows recommended voice rooms in a load-more RecyclerView, each row with name, description,
 * online count, image and a gradient label tag. The adapter itself is the click listener for every
 * row: it reads the row index from the view tag set during binding and passes it to the
 * OnItemClickListener. When built with a labelId, every row shows that cached label instead of its
 * own.
 */
package com.lansanix.pie.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.ui.widget.BaseLoadMoreAdapter;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.home.AudioLabelCache;

public class VoiceRecommendAdapter extends BaseLoadMoreAdapter<VoiceRecommendBean> implements View.OnClickListener {

    /**
     * Distance text is bound on every row but only shown when this is true.
     */
    private boolean showDistance = false;

    public VoiceRecommendAdapter(Context context, String labelId) {
        super(context);
        this.labelId = labelId;
    }

    private OnItemClickListener listener;

    private String labelId;


    //参数为距离，单位m；返回按公里格式化的文本
    public static String formatDistance(int dis) {
        // Examples: -5 shows 200; 4 m is 0.004 and shows 0.01; 1234 m shows 1.23; 15000 m shows
        // 15; 999000 m and above shows 999+. From 998500 to 998999 the "%.0f" branch rounds to
        // 999.
        String format = PiE.Companion.getResString(R.string.near_location_distance);
        if (dis < 0) {
            return String.format(format, 200);
        }
        double ff = dis / 1000d;
        if (ff < 0.01) {
            return String.format(format, "0.01");
        } else if (ff < 10) {
            return String.format(format, String.format("%.2f", ff));
        } else if (ff < 999) {
            return String.format(format, String.format("%.0f", ff));
        }
        return String.format(format, "999+");
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
        // Each new row view gets this adapter as its click listener. Inflating with attachToRoot
        // false keeps the parent's layout params without adding the view.
        View api = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby, parent, false);
        api.setOnClickListener(this);
        return new NearbyViewHolder(api);
    }

    public VoiceRecommendBean getBean(int position) {
        return items.get(position);
    }


    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearbyViewHolder viewHolder = (NearbyViewHolder) holder;
        VoiceRecommendBean bean = items.get(position);
        // The tag carries the bound position for onClick. It is rewritten on every bind, so a
        // recycled view reports its current row.
        viewHolder.itemView.setTag(position);
        viewHolder.introText.setText(bean.getAudioDesc());
        viewHolder.nameText.setText(bean.getAudioName());
        viewHolder.locationText.setText(formatDistance(bean.getDistance()));
        viewHolder.locationText.setVisibility(View.GONE);
        if (showDistance) {
            viewHolder.locationText.setVisibility(View.VISIBLE);
        }
        // The country flag is reset and hidden on every row.
        viewHolder.countryFlag.setBackgroundResource(R.drawable.ic_default_avater);
        viewHolder.countryFlag.setVisibility(View.GONE);
        viewHolder.peopleNumText.setText(String.valueOf(bean.getOnline()));
        ImageUtils.displayRoundedImageRadius(viewHolder.avatarImage, HostUrlCache.getCachedHeadPicUrl(bean.getAudioPic()), DensityUtil.dpToPx(4f), R.drawable.icon_pie_def_found);
        AudioLabel.Label label = null;

        // A non-empty labelId takes precedence over each bean's own label.
        if (!TextUtils.isEmpty(labelId)) {
            label = AudioLabelCache.getInstance().getLabelById(labelId);
        } else {
            label = bean.getLabel();
        }
        if (null != label) {
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setText("#" + label.getName());
            String labelColor = label.getColor();
            // Both the start and end colors must be strings Color.parseColor accepts, such as
            // "#RRGGBB", or it throws.
            int startColor = Color.parseColor(label.getColor());
            int endColor = Color.parseColor(label.getEndColor());
            int[] colors = {startColor, endColor};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setCornerRadius(DensityUtil.dpToPx(10f));
            // setBackground only exists from API 16, so older versions use the deprecated setter.
            if (Build.VERSION.SDK_INT < 16) {
                viewHolder.tagText.setBackgroundDrawable(drawable);
            } else {
                viewHolder.tagText.setBackground(drawable);
            }
        } else {
            viewHolder.tagText.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag set in bindItemViewHolder; a view without that tag would
        // throw.
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up each row's child views once, so binding does not repeat findViewById.
     */
    class NearbyViewHolder extends RecyclerView.ViewHolder {
        TextView introText;
        TextView tagText;
        ImageView countryFlag;
        TextView nameText;
        TextView locationText;
        TextView peopleNumText;
        ImageView avatarImage;

        public NearbyViewHolder(View itemView) {
            super(itemView);
            introText = (TextView) itemView.findViewById(R.id.text_nearby_introduction);
            tagText = (TextView) itemView.findViewById(R.id.img_tag_category);
            countryFlag = (ImageView) itemView.findViewById(R.id.img_tag_country);
            nameText = (TextView) itemView.findViewById(R.id.text_nearby_name);
            locationText = (TextView) itemView.findViewById(R.id.text_nearby_location);
            peopleNumText = (TextView) itemView.findViewById(R.id.text_nearby_peoplenum);
            avatarImage = (ImageView) itemView.findViewById(R.id.img_nearby_avater);
        }
    }
}
