/*
 * Shows one rounded banner image per page of a ViewPager and turns a tap into a screen launch
 * chosen by the banner's type. setData copies the beans in and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after each change. instantiateItem
 * takes a FrameLayout from a per-position cache, inflating it on first use, rebinds its image and
 * click listener to the current bean, and adds it to the container. destroyItem only detaches the
 * view, so the cached layout is reused the next time that position is shown.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.FragmentAudioHotBannerBean;
import com.lansanix.pie.jsonbean.database.MediaHistoryData;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.GetUrlUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.PlayHistoryManager;
import com.lansanix.pie.zzz.WebViewActivity;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.group.GroupActivity;
import com.lansanix.pie.home.channel.ChannelContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Adapter-owned copy of the beans; setData clears and refills it, so later changes to the
     * caller's list are not seen.
     */
    private List<FragmentAudioHotBannerBean> banners = new ArrayList<>();
    /**
     * Layouts keyed by page position; entries are only added, so the cache grows to the largest
     * page count seen and a position keeps its layout across setData calls.
     */
    private HashMap<Integer, FrameLayout> layoutCache = new HashMap<>();

    /**
     * Inflates with no parent so the layout stays detached until instantiateItem adds it; the
     * container argument is not used.
     */
    private FrameLayout getItemLayout(final int pos, ViewGroup container) {
        if (layoutCache.get(pos) == null) {
            FrameLayout layout= (FrameLayout) LayoutInflater.from(PiE.Companion.getPieContext()).inflate(R.layout.item_banner, null);
            layoutCache.put(pos, layout);
        }
        return layoutCache.get(pos);
    }

    private void bindItem(FrameLayout layout, final FragmentAudioHotBannerBean banner) {
        ImageView image = layout.findViewById(R.id.iv_item_banner);
        // The image URL is resolved through HostUrlCache and drawn with 8dp rounded corners, with
        // a default drawable as placeholder.
        ImageUtils.loadRoundedImage(image, HostUrlCache.getCachedHeadPicUrl(banner.getBannerUrl()), DensityUtil.dpToPx(8.0F), R.drawable.icon_pie_def_longth_ban);
        // A new listener is set on each bind and replaces the old one, so a reused layout always
        // acts on the bean it was last bound to.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type string is parsed as an int on each tap, so a non-numeric type throws
                // there; a number outside 1 to 6 matches no case and the tap does nothing. Types 1
                // to 4 need an audio id, type 4 also an item id, type 5 a group id and type 6 a
                // web URL; a missing value ends the tap with no report and no launch.
                switch (Integer.valueOf(banner.getBannerType())) {
                    case 1:
                        if (banner.getAudioId() == null || "".equals(banner.getAudioId())) {
                            return;
                        }
                        // Screens are started from whatever activity TopActivityManager reports as
                        // topmost, since this adapter keeps no context of its own.
                        AudioRoomActivity.AudioRoomLauncher.start(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), banner.getAudioId());
                        PageStatsUtil.reportBannerClick(banner.getAudioId(), "live");
                        break;
                    case 2:
                        if (banner.getAudioId() == null || "".equals(banner.getAudioId())) {
                            return;
                        }
                        PageStatsUtil.reportBannerClick(banner.getAudioId(), "radio");
                        AudioRoomActivity.AudioRoomLauncher.start(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), banner.getAudioId());

                        break;
                    case 3:
                        if (banner.getAudioId() == null || "".equals(banner.getAudioId())) {
                            return;
                        }
                        PageStatsUtil.reportBannerClick(banner.getAudioId(), "record");
                        ChannelContentActivity.start(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), banner.getAudioId());
                        break;
                    case 4:
                        if (banner.getAudioId() == null || "".equals(banner.getAudioId())
                                || banner.getItemId() == null || "".equals(banner.getItemId())) {
                            return;
                        }
                        // Writes a play-history entry for the audio and item before opening the
                        // room; Long.valueOf means a non-numeric audio id throws here, before any
                        // report or launch.
                        PlayHistoryManager.getInstance().saveHistory(new MediaHistoryData(Long.valueOf(banner.getAudioId()), null, banner.getItemId(), null, 0, 0L, 0L));
                        PageStatsUtil.reportBannerClick(banner.getAudioId(), "record_item");
                        AudioRoomActivity.AudioRoomLauncher.start(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), banner.getAudioId());
                        break;
                    case 5:
                        if (banner.getGroupId() == null || "".equals(banner.getGroupId())) {
                            return;
                        }
                        GroupActivity.start(banner.getGroupId(), false, com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity());
                        break;
                    case 6:
                        if (banner.getWebUrl() == null || TextUtils.isEmpty(banner.getWebUrl())) {
                           return;
                        }
                        // The URL goes through GetUrlUtils.getinviteH5AddParam before
                        // WebViewActivity opens it.
                        WebViewActivity.Companion.into(new GetUrlUtils().getinviteH5AddParam(banner.getWebUrl()),com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity());
                        break;
                }
            }
        });
    }

    public void setData(List<FragmentAudioHotBannerBean> beans) {
        banners.clear();
        banners.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-create every page on
        // notifyDataSetChanged, which is what rebinds cached layouts to new beans.
        return POSITION_NONE;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the container only; the layout stays in layoutCache for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own layout, matching what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout layout = getItemLayout(position, container);
        bindItem(layout, banners.get(position));
        container.addView(layout);
        return layout;
    }
}
