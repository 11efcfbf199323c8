/*
 * Shows a list of user pictures as ViewPager pages, one new ImageView per position, loading each
 * picture's URL through HostUrlCache.getHeadPicUrl with CENTER_INSIDE scaling. A tap on a loaded
 * picture goes to the optional PictureClickListener, which is read at tap time, so it can be set
 * after pages already exist.
 */
package com.lansanix.pie.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserPicLocalData;
import com.lansanix.pie.util.ImageUtils;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * The constructor keeps the caller's list as given, so getCount follows that list's current
     * size.
     */
    private ArrayList<UserPicLocalData> pictures = new ArrayList<UserPicLocalData>();
    public PictureClickListener listener;
    private Activity activity;

    public ImagePagerAdapter(Activity activity, ArrayList<UserPicLocalData> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    public void setListener(PictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // makes the pager rebuild its pages after notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ImageView view = new ImageView(activity);
        UserPicLocalData picLocalData = pictures.get(position);
        // When the activity is finishing or destroyed, or the picture has no URL, a bare ImageView
        // is returned without loading an image, a click listener or being added to the container.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return view;
        }
        if (TextUtils.isEmpty(picLocalData.getPicUrl())) {
            return view;
        }
        ImageUtils.displayScaledImage(view, HostUrlCache.getHeadPicUrl(picLocalData.getPicUrl()), ImageView.ScaleType.CENTER_INSIDE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The tap always reports the coordinates 0, 0, never the actual touch point.
                    listener.onTap(view, 0, 0);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PictureClickListener {
        void onTap(View view, float x, float y);
    }

}
