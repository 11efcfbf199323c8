/*
 * Binds each fan row: name, sex and age badge, round avatar, online dot, distance from the device
 * location stored in shared preferences, a one-line description and a follow button. buildDesc
 * builds the description from the first filled profile field in a fixed priority order and caches
 * the text per userId in descCache. The owning screen calls setTimestamp with each server reply,
 * which clears that cache. convert shows descriptions only once that timestamp is above 0.
 */
package com.lansanix.pie.zzz.fans;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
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
import com.lansanix.pie.jsonbean.FansBean;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.AddressUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.DistanceUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.sdk.config.ISharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansAdapter extends BaseQuickAdapter<FansBean.ListBean, BaseViewHolder> {

    /**
     * Keyed by userId. Entries are overwritten on rebuild and cleared whenever setTimestamp is called.
     */
    Map<String, String> descCache = new HashMap<>();
    /**
     * Starts true, so the first buildDesc call for a non-null user always builds. That call sets
     * it false and nothing here sets it back, so from then on stored text is returned whenever
     * present.
     */
    boolean descReady = true;
    /**
     * Server time from the last reply. It stays 0 until setTimestamp is first called, and while it
     * is 0, convert leaves the description text untouched.
     */
    private long timestamp = 0;

    /**
     * Converts a value in the given TypedValue unit to whole pixels using the system display
     * metrics. For dip this multiplies by density, so 170 dip at density 2.0 gives 340 px,
     * truncated by the int cast.
     */
    public static int toPixels(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    public FansAdapter(int layoutResId, List<FansBean.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Returns empty for a null user; otherwise the first match wins. The order is userDesc,
     * religion 1 to 7, presentAddress, hometown, school, relationship status 1 to 3, audio
     * introduction, and last the zodiac sign from the birthday. For example, a user with no
     * userDesc, religion 0 and both addresses filled gets the hometown sentence built from
     * presentAddress.
     */
    public String buildDesc(FansBean.ListBean.UserBean userBean) {
        if (userBean == null) {
            return "";
        }
        boolean hasCache = descCache.containsKey(userBean.userId);
        // Trace with the timestamp set: the first call for user A builds and stores A's text and
        // clears descReady. The next call for A returns the stored text, while a call for user B
        // still builds B's text.
        if (hasCache && timestamp > 0 && !descReady) {
            return descCache.get(userBean.userId);
        }
        descReady = false;
        String des;

        if (!TextUtils.isEmpty(userBean.userDesc)) {
            des = userBean.userDesc;
        } else if (userBean.religion >= 1 && userBean.religion <= 7) {
            String rs;
            switch (userBean.religion) {
                case 1:
                    rs = mContext.getString(R.string.religion_hindu);
                    break;
                case 2:
                    rs = mContext.getString(R.string.religion_muslim);
                    break;
                case 3:
                    rs = mContext.getString(R.string.religion_christian);
                    break;
                case 4:
                    rs = mContext.getString(R.string.religion_sikh);
                    break;
                case 5:
                    rs = mContext.getString(R.string.religion_buddhists);
                    break;
                case 6:
                    rs = mContext.getString(R.string.religion_jains);
                    break;
                case 7:
                    rs = mContext.getString(R.string.religion_other);
                    break;
                default:
                    rs = "";
                    break;
            }
            des = String.format(mContext.getString(R.string.person_have_religion), rs);
        } else if (!TextUtils.isEmpty(userBean.presentAddress)) {
            // presentAddress and hometown fill the same person_have_hometown string; the present
            // address takes priority.
            String hometown = AddressUtils.format(userBean.presentAddress);
            des = String.format(mContext.getString(R.string.person_have_hometown), hometown);
        } else if (!TextUtils.isEmpty(userBean.hometown)) {
            String hometown = AddressUtils.format(userBean.hometown);
            des = String.format(mContext.getString(R.string.person_have_hometown), hometown);
        } else if (!TextUtils.isEmpty(userBean.school)) {
            des = String.format(mContext.getString(R.string.person_have_school), userBean.school);
        } else if (userBean.relationshipStatus >= 1 && userBean.relationshipStatus <= 3) {
            String rs;
            switch (userBean.relationshipStatus) {
                case 1:
                    rs = mContext.getString(R.string.single);
                    break;
                case 2:
                    rs = mContext.getString(R.string.love);
                    break;
                case 3:
                    rs = mContext.getString(R.string.marry);
                    break;
                default:
                    rs = "";
                    break;
            }
            des = String.format(mContext.getString(R.string.person_have_emotion), rs);
        } else if (!TextUtils.isEmpty(userBean.audioIntroduceUrl)) {
            des = mContext.getString(R.string.person_have_audio);
        } else {
            // Last fallback; Long.valueOf throws NumberFormatException if birthday is not a
            // numeric string.
            long birthday = Long.valueOf(userBean.birthday);
            int zodiacId = DateTimeHelper.getZodiacRes(birthday);
            String zodiac = mContext.getString(zodiacId);
            des = String.format(mContext.getString(R.string.person_have_constellation), zodiac);
        }

        descCache.put(userBean.userId, des);
        return des;
    }

    /**
     * Clearing here makes each new reply rebuild descriptions instead of reusing text built from
     * older data.
     */
    public void setTimestamp(long timestamp) {
        descCache.clear();
        this.timestamp = timestamp;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean.ListBean item) {

        // Clears the row's views before returning, so a recycled view shows no previous user.
        if (item.getUser() == null) {
            helper.setText(R.id.item_fans_name, "");
            helper.setText(R.id.tv_distance, "");
            helper.setText(R.id.tv_des, "");
            ((ImageView) helper.getView(R.id.item_fans_face)).setImageDrawable(null);
            helper.setGone(R.id.iv_fans_online, false);
            helper.setGone(R.id.item_fans_usersexview, false);
            helper.setGone(R.id.item_btn_fans_follow, false);
            return;
        }
        // setGone with true shows the view and with false hides it, so these undo the hiding done
        // for a row without a user.
        helper.setGone(R.id.item_fans_usersexview, true);
        helper.setGone(R.id.item_btn_fans_follow, true);
        helper.setText(R.id.item_fans_name, item.getUser().getNickName());
        helper.addOnClickListener(R.id.item_btn_fans_follow);

        // Birthday and sex arrive as strings and are parsed here; a non-numeric value throws
        // NumberFormatException.
        Long birthday = Long.valueOf(item.getUser().getBirthday());
        int age = DateUtils.yearsBetween(System.currentTimeMillis(), birthday);
        int sex = Integer.parseInt(item.getUser().getSex());

        UserSexAgeView usersexview = helper.getView(R.id.item_fans_usersexview);
        usersexview.setSexAndAge(sex, age);

        ImageView circleHeadView = helper.getView(R.id.item_fans_face);
        ImageUtils.displayAvatarCircle(circleHeadView, HostUrlCache.getHeadPicUrl(item.getUser().getHeadPic()));
        // Hides the dot first and then sets VISIBLE or GONE from getOnline, so getOnline decides
        // the final state.
        helper.setGone(R.id.iv_fans_online, false);
        if (item.getUser().getOnline()) {
            helper.getView(R.id.iv_fans_online).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_fans_online).setVisibility(View.GONE);
        }
        TextView desView = helper.getView(R.id.tv_des);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        desView.setMaxWidth(screenWidth - toPixels(TypedValue.COMPLEX_UNIT_DIP, 170));
        // set distance
        String latitude = ISharedPrefUtils.getPref(mContext).getStringValue("latitude");
        String longitude = ISharedPrefUtils.getPref(mContext).getStringValue("longitude");
        double distance;
        // Distance needs both gisX and gisY, which are passed as longitude then latitude after the
        // device's own longitude and latitude; if either is missing, -1 is formatted instead.
        if (!TextUtils.isEmpty(item.getUser().getGisX()) && !TextUtils.isEmpty(item.getUser().getGisY())) {
            distance = DistanceUtils.distanceBetween(Double.valueOf(longitude), Double.valueOf(latitude),
                    Double.valueOf(item.getUser().getGisX()), Double.valueOf(item.getUser().getGisY()));
            helper.setText(R.id.tv_distance, DistanceUtils.formatDistance(distance));

        } else helper.setText(R.id.tv_distance, DistanceUtils.formatDistance(-1));

        // Descriptions appear only after setTimestamp has stored a positive timestamp.
        if (timestamp > 0) {
            desView.setText(buildDesc(item.getUser()));
        }
        //设置按钮
        ScaleButton button = helper.getView(R.id.item_btn_fans_follow);
        int bgId;
        // Both branches set clickability, state, text, color and background, so a recycled row
        // never keeps the other branch's button look; a liked user gets an unclickable followed
        // button.
        if (item.getUser().isUserLike()) {
            button.clearAnimation();
            button.setClickable(false);
            button.setState(false);
            button.setText(R.string.say_hi_followed);
            button.setTextColor(ContextCompat.getColor(mContext, R.color.black_afbecf));
            bgId = R.drawable.bg_transparent;
        } else {
            button.clearAnimation();
            button.setClickable(true);
            button.setState(true);
            button.setText(R.string.say_hi_follow);
            button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            bgId = R.drawable.shape_theme_gradient;
        }
        button.setBackgroundResource(bgId);

    }


}
