/*
 * Binds one sign-in day per cell, with its state given from outside through the setters. convert
 * shows the first award's image and count when there is one and labels the cell with its position
 * plus one. It dims the cell to half alpha when signed: with current index 3 and state "1", cells
 * 0 to 3 are dimmed; with any other state, cells 0 to 2 are dimmed.
 */
package com.lansanix.pie.zzz.home.fragmentTask;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.util.ImageUtils;

/**
 * The sign-in strip of the task tab: one cell a day with its first award; days before the
 * current one are signed, the current one is signed when the state is "1".
 */
public class SignInAdapter extends BaseQuickAdapter<SignDataBean, BaseViewHolder> {

    private String signState;
    private int currentIndex;

    public SignInAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignDataBean item) {
        int position = helper.getAdapterPosition();
        if (item.awards != null && item.awards.size() > 0) {
            ImageUtils.displayImage((ImageView) helper.getView(R.id.iv_sign_in_image), HostUrlCache.getHeadPicUrl(item.awards.get(0).image), 0);
            helper.setText(R.id.tv_sign_in_num, "X " + item.awards.get(0).number);
        }
        helper.setText(R.id.tv_sign_in_day, "" + (position + 1));
        boolean signed = position < currentIndex || (position == currentIndex && "1".equals(signState));
        helper.itemView.setAlpha(signed ? 0.5f : 1f);
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }

    public String getSignState() {
        return signState;
    }

    /**
     * Setting the index or the state does not redraw any cell; cells already bound change only
     * when they are bound again.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
