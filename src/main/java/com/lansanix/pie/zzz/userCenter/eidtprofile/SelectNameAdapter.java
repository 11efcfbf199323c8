/*
 * Fills each list row from a SelectItem, putting its name in one view and its selected flag on a
 * checkable view. The caller chooses the row layout through the constructor.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;

public class SelectNameAdapter extends BaseQuickAdapter<SelectItem, BaseViewHolder> {

    public SelectNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItem item) {
        helper.setText(R.id.tv_select_name, item.getName())
                .setChecked(R.id.tv_select_isselect, item.isSelected());
    }
}
