/*
 * Lays out a user's pictures as a vertical stack of horizontal rows, three cells per row, with
 * cells sized from the screen width. setUserPics replaces the list and rebuilds all rows.
 * buildRows cuts the list per row, and addItemView inflates each cell, binds it through
 * PicItemHolder and records the holder by its entry, so updateItem can redraw one cell without a
 * rebuild. Taps open the picker, an edit dialog or a preview. The dialog only posts events on the
 * bus and never edits the list itself.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.UserPicLocalData;
import com.lansanix.pie.jsonbean.eventbean.DeleteUserPicEvent;
import com.lansanix.pie.ui.activity.ImagePreviewActivity;
import com.lansanix.pie.ui.dialog.ItemListDialog;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.login.ImageGridActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserGalleryView extends LinearLayout {
    private LinearLayout container;
    final int columnCount = 3;//列数
    List<UserPicLocalData> picList = new ArrayList<>();
    private int itemSpacing = DensityUtil.dpToPx(10);//items之间的间距
    private int sidePadding = DensityUtil.dpToPx(16);//整体两边的间距
    private int itemWidth = 0;//items的宽度
    /**
     * HashMap lookup uses UserPicLocalData's equals and hashCode, so updateItem finds a cell only
     * for an entry equal to one laid out before.
     */
    private HashMap<UserPicLocalData, PicItemHolder> itemHolders = new HashMap<>();

    public UserGalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public UserGalleryView(Context context) {
        super(context);
        init(context);
    }

    public UserGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_user_gallery_view, this);
        container.setOrientation(LinearLayout.VERTICAL);
        int width = ScreenUtils.getScreenWidth(context);
        // Screen width minus two side paddings and the two gaps between three columns, split
        // evenly. For example, if dpToPx gives 48 and 30 on a 1080 px screen, then (1080 - 48*2 -
        // 30*2) / 3 = 308 px.
        itemWidth = (width - sidePadding * 2 - itemSpacing * 2) / columnCount;
    }

    private void buildRows() {
        int lineNum = getLineNum();
        for (int rowIndex = 0; rowIndex < lineNum; rowIndex++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Adds one spacing to the cell width to hold the half-spacing top and bottom margins
            // each cell gets.
            rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemWidth + itemSpacing));
            container.addView(rowLayout);
            // Only the last row may be short: with 7 pictures lineNum is 3, and row 2 takes
            // subList(6, 7).
            List<UserPicLocalData> items = rowIndex + 1 == lineNum ? picList.subList(rowIndex * columnCount, picList.size()) : picList.subList(rowIndex * columnCount, (rowIndex + 1) * columnCount);
            addRowItems(items, rowLayout, rowIndex);
        }

    }


    private void addRowItems(List<UserPicLocalData> row, LinearLayout rowLayout, int rowIndex) {
        for (int i = 0; i < row.size(); i++) {
            addItemView(rowIndex * columnCount + i, row.get(i), rowLayout);
        }
    }


    private void addItemView(final int position, final UserPicLocalData data, LinearLayout rowLayout) {
        int spaceHalf = itemSpacing / 2;
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_edit_user_pic, null);
        PicItemHolder holder = new PicItemHolder(itemView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // The first column has no left margin and the third has no right margin. Inner gaps then
        // total two spacings, which is the amount init subtracted.
        if (position % columnCount == 0) {
            params.setMargins(0, spaceHalf, spaceHalf, spaceHalf);
        } else if (position % columnCount == 2) {
            params.setMargins(spaceHalf, spaceHalf, 0, spaceHalf);
        } else {
            params.setMargins(spaceHalf, spaceHalf, spaceHalf, spaceHalf);
        }
        holder.rootView.setLayoutParams(params);
        rowLayout.addView(holder.rootView);
        holder.bind(data);
        itemHolders.put(data, holder);
        holder.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getIsAddMode()) {
                    getContext().startActivity(new Intent(getContext(), ImageGridActivity.class));
                } else {
                    // Statuses 1 and 2 open the reupload/delete dialog, status 0 opens the preview
                    // at this cell's index, and other statuses do nothing.
                    if (data.getUploadStatus() == 2 || data.getUploadStatus() == 1) {
                        showEditDialog(data);
                    } else if (data.getUploadStatus() == 0) {
                        PiePointLogger.log(new PiePoint(UserGalleryView.this.getClass().getSimpleName(), "DataSta_Click_EditPage_PicClick"));
                        ImagePreviewActivity.Companion.setSelectedPosition(picList, position, getContext());
                    }
                }
            }
        });
    }

    private void showEditDialog(final UserPicLocalData data) {
        Context context = getContext();
        String[] str_items = {context.getString(R.string.reupload), context.getString(R.string.delete), context.getString(R.string.cancel)};
        ItemListDialog adlg = new ItemListDialog(getContext(), str_items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 posts the entry itself for a subscriber to upload again, 1 posts a
                // delete event, and 2 (cancel) only dismisses.
                switch (which) {
                    case 0:
                        EventBusUtils.post(data);//重新上传
                        break;
                    case 1:
                        EventBusUtils.post(new DeleteUserPicEvent(data));//删除
                        break;
                }
                dialog.dismiss();
            }
        });

        adlg.show();
    }


    private int getLineNum() {
        // Ceiling of size / 3: 6 pictures give 2 rows, 7 give 3, and an empty list gives 0, so no
        // rows are built.
        return picList.size() % columnCount == 0 ? picList.size() / columnCount : picList.size() / columnCount + 1;
    }

    /**
     * Entries that were never laid out are ignored.
     */
    public void updateItem(UserPicLocalData data) {
        if (itemHolders.containsKey(data)) {
            itemHolders.get(data).bind(data);
        }
    }

    /**
     * Views are removed before rebuilding so old rows don't stay. The entries are copied, so later
     * changes to the caller's list show only after the next call.
     */
    public void setUserPics(List<UserPicLocalData> pics) {
        this.picList.clear();
        container.removeAllViews();
        this.picList.addAll(pics);
        buildRows();
    }
}
