package com.lansanix.pie.zzz.userCenter.eidtprofile;

import com.a.a.a.a.b_2;
import com.a.a.a.a.d_2;
import com.lansanix.pie.R;

public class SelectNameAdapter extends b_2<SelectItem, d_2> {

    public SelectNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Passes each item's name and its selected flag for the two row view ids.
     */
    @Override
    protected void a(d_2 helper, SelectItem item) {
        helper.a(R.id.tv_select_name, item.getName())
                .c(R.id.tv_select_isselect, item.isSelected());
    }
}
