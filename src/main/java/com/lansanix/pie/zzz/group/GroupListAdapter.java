/*
 * Binds group rows that show the name, the description and a circular avatar whose URL comes from
 * HostUrlCache. Each bind caps the description width at the screen width minus 170dp, which
 * requires the adapter's context to be an Activity.
 */
package com.lansanix.pie.zzz.group;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserGroups;
import com.lansanix.pie.util.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<UserGroups.GroupInfo, BaseViewHolder> {

    Map<String, String> imageUrlMap = new HashMap<>();


    public GroupListAdapter(int layoutResId, List<UserGroups.GroupInfo> datas) {
        super(layoutResId, datas);
    }

    /**
     * Converts a value in the given TypedValue unit to pixels using the system display metrics and
     * truncates the result; 170dp at density 2.0 gives 340.
     */
    public static int toPx(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGroups.GroupInfo item) {
        // A null item leaves the recycled row as it was.
        if (item == null)
            return;

        TextView descriptionTxt = ((TextView) helper.getView(R.id.tv_des));
        int descriptionAssignMaxWidth;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On a 1080-pixel-wide screen at density 3, 170dp is 510px, so the description is held to
        // 570px.
        descriptionAssignMaxWidth = dm.widthPixels - toPx(TypedValue.COMPLEX_UNIT_DIP, 170);
        descriptionTxt.setMaxWidth(descriptionAssignMaxWidth);

        helper
                .setText(R.id.tv_name, item.groupName)
        ;
        descriptionTxt
                .setText(item.description);

        ImageUtils.displayCircleAvatarSized((ImageView) helper.getView(R.id.iv_head), HostUrlCache.getHeadPicUrl(item.groupImgUrl));
    }

    public void clearCache() {
        imageUrlMap.clear();
    }

}
