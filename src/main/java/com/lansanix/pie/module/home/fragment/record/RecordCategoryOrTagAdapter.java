package com.lansanix.pie.module.home.fragment.record;

import android.widget.ImageView;

import com.a.a.a.a.b_2;
import com.a.a.a.a.d_2;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;

public class RecordCategoryOrTagAdapter extends b_2<VoiceRecommendBean, d_2> {

    public RecordCategoryOrTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 helper, VoiceRecommendBean bean) {
        // A null item is skipped, so the row keeps whatever it already shows.
        if (bean == null) {
            return;
        }
        // The corners are rounded by 8dp turned into pixels for the screen, with a default icon
        // shown in place of the image.
        ImageUtils.displayRoundedImageRadius((ImageView) helper.c(R.id.audio_img), HostUrlCache.getCachedHeadPicUrl(bean.getAudioPic()),
                DensityUtil.dpToPx(8.0F), R.drawable.icon_pie_def_found);
        helper.a(R.id.audio_name, bean.getAudioName());
        helper.a(R.id.audio_online, bean.getPlayCount()+" ");
        helper.a(R.id.audio_frequency, b.getString(R.string.room_fm_frequency) + ":" + bean.getFrequency());
    }
}
