/*
 * Binds each VoiceRecommendBean to one row of the given item layout. A row shows a cover image
 * with rounded corners, the name, the play count and a labelled frequency. The activity supplies
 * the rows through setNewData and addData.
 */
package com.lansanix.pie.module.home.fragment.record;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;

public class RecordCategoryOrTagAdapter extends BaseQuickAdapter<VoiceRecommendBean, BaseViewHolder> {

    public RecordCategoryOrTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRecommendBean bean) {
        // A null bean leaves the row unbound, so a recycled row keeps whatever its views held
        // before.
        if (bean == null) {
            return;
        }
        // The picture path is resolved through HostUrlCache. An 8 dp corner radius is converted to
        // pixels, and icon_pie_def_found is passed as the fallback image.
        ImageUtils.displayRoundedImageRadius((ImageView) helper.getView(R.id.audio_img), HostUrlCache.getCachedHeadPicUrl(bean.getAudioPic()),
                DensityUtil.dpToPx(8.0F), R.drawable.icon_pie_def_found);
        helper.setText(R.id.audio_name, bean.getAudioName());
        // The concatenation turns the count into text, for example 120 becomes "120 ".
        helper.setText(R.id.audio_online, bean.getPlayCount()+" ");
        // The text is the localized label, a colon, then the frequency value.
        helper.setText(R.id.audio_frequency, mContext.getString(R.string.room_fm_frequency) + ":" + bean.getFrequency());
    }
}
