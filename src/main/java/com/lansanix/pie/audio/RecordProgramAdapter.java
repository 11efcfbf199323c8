/*
 * Binds recorded-program items into list rows and highlights the row whose adapter position equals
 * selectedPosition with a pink text color and a different play icon. The dialog changes the
 * highlight by calling setSelectedPosition and then notifyDataSetChanged, which makes convert run
 * again for each visible row.
 */
package com.lansanix.pie.audio;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.ChannelDataBean;
import com.lansanix.pie.util.DateTimeHelper;

import java.util.List;

public class RecordProgramAdapter extends BaseQuickAdapter<ChannelDataBean.ChannelItemData, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    int selectedPosition = -1;

    public RecordProgramAdapter(int layoutResId, List<ChannelDataBean.ChannelItemData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelDataBean.ChannelItemData item) {
        if (item == null) {
            return;
        }
        // Only the stored index is compared here, so a new selection shows up only after the
        // caller triggers a rebind.
        if (baseViewHolder.getAdapterPosition() == selectedPosition) {
            baseViewHolder.setTextColor(R.id.ctv_item_channel_number, ContextCompat.getColor(mContext, R.color.color_FFFF1973));
            baseViewHolder.setTextColor(R.id.tv_item_channel_name, ContextCompat.getColor(mContext, R.color.color_FFFF1973));
            baseViewHolder.setImageResource(R.id.img_item_channel_play, R.drawable.icon_offline_program_play_defaulting);
        } else {
            baseViewHolder.setTextColor(R.id.ctv_item_channel_number, ContextCompat.getColor(mContext, R.color.color_FF9CA0A4));
            baseViewHolder.setTextColor(R.id.tv_item_channel_name, ContextCompat.getColor(mContext, R.color.color_FF181C20));
            baseViewHolder.setImageResource(R.id.img_item_channel_play, R.drawable.icon_offline_program_play_default);
        }
        // Rows are numbered from one: adapter position 0 shows "1", position 9 shows "10".
        baseViewHolder.setText(R.id.ctv_item_channel_number, "" + (baseViewHolder.getAdapterPosition() + 1));
        baseViewHolder.setText(R.id.tv_item_channel_name, "" + item.getRecordItemName());
        baseViewHolder.setText(R.id.tv_item_channel_play_num, "" + item.getPlayCount());
        // The time length is cast to int before it is passed to the formatter.
        baseViewHolder.setText(R.id.tv_item_channel_duration, DateTimeHelper.formatDurationSeconds((int) item.getTimeLength()));
        // Taps on this view go to the adapter's OnItemChildClickListener, which the dialog uses to
        // pick a program.
        baseViewHolder.addOnClickListener(R.id.ccl_channel_click);
    }

    public void setSelectedPosition(int p) {
        selectedPosition = p;

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
