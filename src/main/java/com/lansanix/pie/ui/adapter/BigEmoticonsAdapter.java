/*
 * Grid adapter for a page of large GIF emoticons in the emoticon keyboard library. getView
 * inflates or recycles a cell, bindView fills its image, and updateUI sizes the cell from the
 * measured page. Cell height is the page height split across the rows, clamped between the base
 * item height and 1.6 times that height. The image is a square no wider than a column minus its
 * margins. Sizing fields such as mItemHeight come from the EmoticonsAdapter superclass and are set
 * in the constructor before any cell is drawn.
 */
package com.lansanix.pie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;

import emoticon.keyboard.adpater.EmoticonsAdapter;

public class BigEmoticonsAdapter extends EmoticonsAdapter<Gif> {

    protected final double DEF_HEIGHTMAXTATIO = 1.6;
    private int imageMargin = 0;

    public BigEmoticonsAdapter(Context context, emoticon.keyboard.data.EmoticonPageEntity pageSetEntity, emoticon.keyboard.interfaces.EmoticonClickListener emoticonClickListener) {
        super(context, pageSetEntity, emoticonClickListener);
        mItemHeight = (int)context.getResources().getDimension(R.dimen.item_emoticon_size_big);
        // This margin is applied on all four sides of the image, and updateUI subtracts it twice
        // from the column width.
        imageMargin = DensityUtil.dpToPx(3.0F);
        // Sets the ratio for the height cap, e.g. a 60 px base height gives a 96 px cap.
        mItemHeightMaxRatio = DEF_HEIGHTMAXTATIO;
    }

    protected void bindView(int position, ViewHolder viewHolder) {
        final boolean isDelBtn = isDelBtn(position);

        Gif emoticonBean = (Gif)mData.get(position);

        // The delete position shows the delete icon instead of an emoticon from mData.
        if (isDelBtn) {
            viewHolder.emoticonImage.setImageResource(R.drawable.icon_emoji_delete);
        } else {
            // A missing emoticon returns early, so its cell never gets the background set below.
            if (emoticonBean == null) return;
            try {
                ImageUtils.displayDefaultImage(viewHolder.emoticonImage, emoticonBean.getImageUri());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        viewHolder.emoticonImage.setBackgroundResource(R.drawable.shape_gift_item_bg);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_emoticon_big, null);
            viewHolder.itemView = convertView;
            viewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.ly_root);
            viewHolder.emoticonImage = (ImageView)convertView.findViewById(R.id.iv_emoticon);
            viewHolder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        updateUI(viewHolder, parent);
        return convertView;
    }

    protected void updateUI(ViewHolder holder, ViewGroup parent) {
        // Both limits are computed on the first call and then kept, because the code only replaces
        // them while they are zero.
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int)(mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;

        // Cell size is the grandparent's measured size divided by getRows() for height and by getColumns() for
        // width, less both image margins.
        int expectHeight = ((View)parent.getParent()).getMeasuredHeight() / mEmoticonPageEntity.getRows();
        int expectWidth = ((View)parent.getParent()).getMeasuredWidth() / mEmoticonPageEntity.getColumns() - imageMargin*2;

        // Example of the clamp: 400 px over 4 rows gives 100 px, which is cut to the 96 px cap;
        // 200 px over 4 rows gives 50 px, which is raised to the 60 px minimum.
        int itemHeight = Math.min(Math.max(expectHeight, mItemHeightMin), mItemHeightMax);
        // The image side is the smaller of the column width and the row height so the image fits
        // both ways, e.g. min(198, 96) = 96.
        int itemWidth = Math.min(expectWidth,itemHeight);

        LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,itemHeight);
        holder.rootLayout.setLayoutParams(itemLayoutParam);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(imageMargin,imageMargin,imageMargin,imageMargin);
        holder.emoticonImage.setLayoutParams(params);
    }

    public static class ViewHolder {
        public View itemView;
        public LinearLayout rootLayout;
        public ImageView emoticonImage;
        public TextView contentText;
    }
}
