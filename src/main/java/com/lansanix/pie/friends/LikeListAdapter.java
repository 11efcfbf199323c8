/*
 * Binds each entry of a like list to a row showing the liking user's avatar, name, age and sex,
 * distance from the position saved in preferences, a one-line description and an online or
 * last-active label. Descriptions come from getUserDesc, which takes the first field the user has
 * filled in and caches the text by user id. The description and the last-active label only appear
 * once setReferenceTime has been given a positive time; until then convert skips both.
 * clearDescCache empties the cache so the texts are rebuilt on the next bind.
 */
package com.lansanix.pie.friends;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.LikeBean;
import com.lansanix.pie.jsonbean.NearbyUserListBean;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.AddressUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.DistanceUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.sdk.config.ISharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeListAdapter extends BaseQuickAdapter<LikeBean.LikeListBean, BaseViewHolder> {


    public LikeListAdapter(int layoutResId, List<LikeBean.LikeListBean> data) {
        super(layoutResId, data);
    }


    /**
     * Converts a value in the given TypedValue unit to whole pixels using the system display
     * metrics; unit 1 is dip, so toPixelValue(1, 170) is 170dp in pixels with the fraction cut
     * off.
     */
    public static int toPixelValue(int unit, float value) {
        return (int) TypedValue.applyDimension(
                unit, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Description text keyed by userId, filled by getUserDesc and emptied by clearDescCache.
     */
    Map<String, String> descCache = new HashMap<>();
    /**
     * Makes the very first getUserDesc call build its text even when the cache has an entry; that
     * call clears it and nothing here sets it again.
     */
    boolean initialLoad = true;

    /**
     * Returns "" for null. A cached text is used only when referenceTime is positive and the first
     * call has passed; otherwise the text is built and stored. Order of preference: own
     * description, religion codes 1 to 7, present address, hometown, school, relationship codes 1
     * to 3, audio intro, and last the zodiac sign from the birthday.
     */
    public String getUserDesc(NearbyUserListBean.NearbyUserBean user) {
        if (user == null) {
            return "";
        }
        if (descCache.containsKey(user.userId) && referenceTime > 0 && !initialLoad) {
            return descCache.get(user.userId);
        }
        initialLoad = false;
        String info="";
        if (!TextUtils.isEmpty(user.userDesc)) {
            info = user.userDesc;
        } else if (1 == user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_hindu));//印度教
        } else if (2== user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_muslim));//穆斯林
        } else if (3 == user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_christian));//基督徒
        } else if (4== user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_sikh));//锡克教徒
        } else if (5 == user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_buddhists));//佛教徒
        } else if (6== user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_jains));//耆那教
        } else if (7 == user.religion) {
            info = String.format(mContext.getString(R.string.person_have_religion), mContext.getString(R.string.religion_other));
        } else if (!TextUtils.isEmpty(user.presentAddress)) {
            info = String.format(mContext.getString(R.string.person_have_hometown), AddressUtils.formatAddress(user.presentAddress));
        } else if (!TextUtils.isEmpty(user.hometown)) {
            info = String.format(mContext.getString(R.string.person_have_hometown), AddressUtils.formatAddress(user.hometown));
        } else if (!TextUtils.isEmpty(user.school)) {
            info = String.format(mContext.getString(R.string.person_have_school), user.school);
        } else if (1 == user.relationshipStatus) {
            info = String.format(mContext.getString(R.string.person_have_emotion), mContext.getString(R.string.single));//单身
        } else if (2== user.relationshipStatus) {
            info = String.format(mContext.getString(R.string.person_have_emotion), mContext.getString(R.string.love));//恋爱
        } else if (3 == user.relationshipStatus) {
            info = String.format(mContext.getString(R.string.person_have_emotion), mContext.getString(R.string.marry));//已婚
        } else if (!TextUtils.isEmpty(user.audioIntroduceUrl)) {
            info = mContext.getString(R.string.person_have_audio);
        }else{
            // Reached when nothing above matched; birthday is parsed as a long and passed to
            // DateTimeHelper.getZodiacRes for the sign's string resource.
            info=String.format(mContext.getString(R.string.person_have_constellation), mContext.getString(DateTimeHelper.getZodiacRes(Long.valueOf(user.birthday))));
        }
        descCache.put(user.userId, info);
        return info;
    }

    /**
     * Time that last-active labels are measured from; while it is 0 or less, convert shows no
     * description and no last-active text.
     */
    private long referenceTime = 0l;

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }




    @Override
    protected void convert(final BaseViewHolder helper, final LikeBean.LikeListBean item) {

        // Rows whose user is null are returned at once, so none of their fields are set for this
        // entry.
        if (item.getUser() == null) {
            return;
        }

        TextView tvDes  = (TextView) helper.getView(R.id.tv_des);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Caps the description at screen width minus 170dp; on a 1080px wide screen at density 3
        // that is 1080 - 510 = 570px.
        tvDes.setMaxWidth(dm.widthPixels- toPixelValue(1,170));
        String strLatitude = ISharedPrefUtils.getPref(mContext).getStringValue("latitude");
        String strLongitude = ISharedPrefUtils.getPref(mContext).getStringValue("longitude");

        String strDis;
        // Without both of the user's coordinates the distance is formatted from -1; otherwise the
        // stored longitude and latitude are paired with gisX and gisY in that order.
        if (TextUtils.isEmpty(item.getUser().gisX) || TextUtils.isEmpty(item.getUser().gisY)) {
            strDis=DistanceUtils.formatDistance(-1);
        } else {
            strDis = DistanceUtils.formatDistance(DistanceUtils.distanceBetween(Double.valueOf(strLongitude), Double.valueOf(strLatitude), Double.valueOf(item.getUser().gisX), Double.valueOf(item.getUser().gisY)));
        }

        helper.setText(R.id.tv_distance, strDis);
        helper.setText(R.id.tv_name, item.getUser().nickName);
        if(referenceTime>0) {
            tvDes.setText(getUserDesc(item.getUser()));
        }
        // birthday is parsed from a string to a long and compared with the current time in
        // milliseconds; the age is the whole years between them.
        Long birthday = Long.valueOf(item.getUser().birthday);

        int age = DateUtils.yearsBetween(System.currentTimeMillis(), birthday);
        UserSexAgeView sex_age_view = (UserSexAgeView) helper.getView(R.id.sex_age_view);
        sex_age_view.setSexAndAge(Integer.parseInt(item.getUser().sex), age);


        ImageUtils.displayAvatarDefault((ImageView) helper.getView(R.id.iv_head), HostUrlCache.getHeadPicUrl(item.getUser().headPic));


        // The type icon ends up hidden and the online label starts hidden, so a recycled row never
        // keeps a label meant for another user.
        ImageView ivInType = (ImageView) helper.getView(R.id.iv_in_type);
        ivInType.setVisibility(View.VISIBLE);
        helper.setGone(R.id.tv_online, false);

        ivInType.setVisibility(View.GONE);
        // Online users get a bold label in the domain colour; offline users get a plain time-ago
        // label only when referenceTime is set, and otherwise the label stays hidden.
        if (item.getUser().online) {
            helper.setGone(R.id.tv_online, true)

                    .setText(R.id.tv_online, R.string.voice_room_tap_online)
                    .setTypeface(R.id.tv_online, Typeface.defaultFromStyle(Typeface.BOLD))
                    .setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.color_domain));

        } else if(referenceTime>0) {
            helper.setGone(R.id.tv_online, true)

            .setTypeface(R.id.tv_online, Typeface.DEFAULT)
                    .setText(R.id.tv_online, DateTimeHelper.formatTimeAgo(item.getUser().lastActiveTime, referenceTime))
                    .setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.label_7));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row ignores taps for 500 ms after each one, so a fast double tap opens the
                // profile once.
                helper.itemView.setClickable(false);
                helper.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.itemView.setClickable(true);
                    }
                },500);

                // Users without an id open nothing.
                if (!TextUtils.isEmpty(item.getUser().userId)) {
                    UserCenterActivity.UserCenterLauncher.launch(item.getUser().userId, mContext);
                }
            }
        });
    }
    /**
     * Call this when the users' data change so that getUserDesc builds their text again.
     */
    public void clearDescCache(){
        descCache.clear();
    }

}
