/*
 * Binds rows of nearby users: name, distance, age and sex, avatar, a status or profile line, and
 * online or last-active state. Tapping a row first asks getPromptType whether a viewer who
 * registered today should be nudged to complete their profile. That check reads and writes
 * per-viewer counters in shared preferences, and the dialog buttons advance the same counter; with
 * no prompt, the tapped user's page opens. Profile lines come from getUserDesc and are cached in
 * descCache. The host calls setCurrentTime before binding, and calls showChatGuideIfNeeded after
 * binding because it relies on firstItemView captured in convert.
 */
package com.lansanix.pie.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alibaba.fastjson.JSONObject;
import com.lansanix.im.utils.SharedPreferencesUtil;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.NearbyUserListBean;
import com.lansanix.pie.ui.dialog.ConfirmDialog;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.ui.widget.guideview.GuideBuilder;
import com.lansanix.pie.ui.widget.guideview.GuideSteps;
import com.lansanix.pie.ui.widget.guideview.GuideView;
import com.lansanix.pie.util.AddressUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.DistanceUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NearbyUserAdapter extends BaseQuickAdapter<NearbyUserListBean.NearbyUserBean, BaseViewHolder> {

    /**
     * Maps a userId to the description last built for it. Only clearDescCache empties it.
     */
    Map<String,String> descCache = new HashMap<>();
    /**
     * Starts true, so the first getUserDesc call always builds the text. Every call sets it false,
     * and after that any cached entry is returned.
     */
    boolean descCacheValid = true;
    /**
     * Kept in a field so the guide's chat-click handler can dismiss it.
     */
    GuideView guideHelper;
    /**
     * The row view last bound at adapter position 0, used as the chat guide's anchor.
     */
    View firstItemView;
    public NearbyUserAdapter(int layoutResId, List<NearbyUserListBean.NearbyUserBean> data) {
        super(layoutResId, data);
    }


    /**
     * Converts using the system-wide display metrics from Resources.getSystem(). Example: 155 in
     * COMPLEX_UNIT_DIP at density 3.0 gives 465 px.
     */
    public static int toPixels(int unit, float value) {
        final Resources res = Resources.getSystem();
        final DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) TypedValue.applyDimension(unit, value, metrics);
    }

    /**
     * Highlights the given row under a dimmed overlay (alpha 150, no padding or corner) that
     * outside touches cannot close. Tapping the chat component closes the guide and opens that
     * user's center page, and any dismissal clears isShowChatGuide so the guide does not return.
     */
    private void showChatGuide(View view, final String userId) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view).setAlpha(150).setHighTargetCorner(0).setHighTargetPadding(0).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                SharedPreferencesUtil.saveBoolean(mContext, "isShowChatGuide", false);
            }
        });
        builder.addComponent(new GuideSteps.ChatGuideView(true, mContext, new GuideSteps.ChatGuideView.ChatClickListener() {
            @Override
            public void onChatClick() {
                guideHelper.dismiss();
                UserCenterActivity.UserCenterLauncher.start(userId,mContext);
            }
        }));
        guideHelper =  builder.createGuide();
        guideHelper.setShouldCheckLocInWindow(true);
        guideHelper.showGuide((Activity)mContext);
    }


    /**
     * Returns -1 for no prompt, 1 for the lowest rule key, 2 for the highest and 0 for one in
     * between. It only considers viewers registered since the latest midnight, measured by the
     * time from setCurrentTime, who tap a user not tapped before. Each such tap is recorded.
     * createTime must hold epoch millis or parseLong throws.
     */
    public int getPromptType(String userId) {
        if (TextUtils.isEmpty(PiE.Companion.getUser().getCreateTime())) {
            return -1;
        }
        long registTime = Long.parseLong(PiE.Companion.getUser().getCreateTime());
        System.out.println("PieLog 用户:"+PiE.Companion.getUser().getUserId()+"的注册时间："+registTime);
        System.out.println("PieLog 当前时间："+currentTimeMillis);
        // Despite its name, this ends at the midnight that starts the next day: the time fields
        // are zeroed on the current date and then one day is added.
        Calendar endOfTodayCal = Calendar.getInstance();
        endOfTodayCal.setTime(new java.sql.Date(currentTimeMillis));
        endOfTodayCal.set(Calendar.HOUR_OF_DAY, 0);
        endOfTodayCal.set(Calendar.SECOND, 0);
        endOfTodayCal.set(Calendar.MINUTE, 0);
        endOfTodayCal.set(Calendar.MILLISECOND, 0);
        endOfTodayCal.add(Calendar.DATE, 1);
        long endOfTheDay = endOfTodayCal.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date date=new Date(endOfTheDay);
        System.out.println("PiELog endOfTheDay："+sdf.format(date));
        date=new Date(registTime);
        System.out.println("PiELog registTime："+sdf.format(date));


        // Example: registered at 10:00 today, next midnight is 14 h away, and 14 h is under 24 h,
        // so the viewer counts as registered today. Registering yesterday gives 24 h or more and
        // no prompt. A non-positive interval means registration lies after tomorrow's start.
        long interval = endOfTheDay - registTime;
        System.out.println("PiELog interval："+interval);
        if (interval <= 0) {
            return -1;
        }

        if (interval < (24 * 60 * 60 * 1000)) {
            if (userId == null || userId.isEmpty()) {
                return -1;
            }

            // 记录控制弹出提醒窗口的条件
            String visitUserIds = SharedPreferencesUtil.getString(PiE.Companion.getPieContext(), "VISIT_USERS_" + PiE.Companion.getUser().getUserId(), "");
            // Visited ids are kept per viewer as one comma-joined string. A repeat visit returns
            // -1 before any counter changes.
            String[] ids = visitUserIds.split(",");
            if (ids.length == 0) { // 没有保存过访问过的人
                visitUserIds = userId;
            } else if (ids.length > 0) { // 当前保存过至少一个人

                int i=0;
                for (i=0; i<ids.length; i++) {
                    if (userId.equals(ids[i])) { // 访问过这个人
                        return -1;
                    }
                }
                // Reached only when the loop finished without a match, so the new id is appended.
                if (i == ids.length) {
                    visitUserIds += ",";
                    visitUserIds += userId;
                }
            }
            SharedPreferencesUtil.saveString(PiE.Companion.getPieContext(), "VISIT_USERS_" + PiE.Companion.getUser().getUserId(), visitUserIds);
            // ISSHOW plus the viewer id counts past prompt chances. It advances here when no rule
            // matches, and in the dialog's confirm and cancel handlers when one does.
            int isShowNum = SharedPreferencesUtil.getInt(PiE.Companion.getPieContext(), "ISSHOW" + PiE.Companion.getUser().getUserId(), 0);
            if (isShowNum < 0) {
                isShowNum = 0;
            }
            // The rules are a JSON object mapping a key to a required integrity, where a key
            // matches when the counter equals key minus one. Values must be integers or the cast
            // throws. With no stored rules there is no prompt and the counter stays as it is.
            String completeCondition = SharedPreferencesUtil.getString(PiE.Companion.getPieContext(), "remindUserInfoCompleteCondition", null);
            if (completeCondition != null) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(completeCondition);
                Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();

                // The first pass finds the smallest and largest keys, skipping -1. minNum uses 0
                // to mean unset, so it takes the first key seen.
                int minNum = 0;
                int maxNum = 0;
                for (Map.Entry<String, Object> entry : entries) {
                    int num = Integer.parseInt(entry.getKey());
                    int integrity = (Integer) entry.getValue();
                    if (num == -1) { // 跳过键 -1
                        continue;
                    }

                    if (maxNum < num) {
                        maxNum = num;
                    }
                    if (minNum > num || minNum == 0) {
                        minNum = num;
                    }
                }
                for (Map.Entry<String, Object> entry : entries) {
                    int num = Integer.parseInt(entry.getKey());
                    int integrity = (Integer) entry.getValue();

                    System.out.println("PiELog userinfo complate condition:"+num+":"+integrity);
                    if (num == -1) { // 跳过键 -1
                        continue;
                    }

                    // Example: rules {"1":40,"3":60,"5":80}, counter 2, integrity 50. Key 3
                    // matches because 2 == 3 - 1 and 50 < 60; 3 is neither the min 1 nor the max
                    // 5, so 0 is returned. With counter 4 and integrity 90 nothing matches and the
                    // counter becomes 5.
                    if (isShowNum == num - 1 && PiE.Companion.getUser().getIntegrity() < integrity) { // 系统提醒次数与规则提醒次数对上并且用户完成度不满足条件，则弹出复合条件的提示框
                        System.out.println("PiELog should show dialog, isShowNum:"+isShowNum + ", key:"+num);
                        if (num == minNum) { // 最小的规则键
                            return 1;
                        } else if (num == maxNum) { // 最大的规则键
                            return 2;
                        } else {
                            return 0;
                        }
                    }
                }
                System.out.println("PiELog isShowNum:"+isShowNum);
                SharedPreferencesUtil.saveInt(PiE.Companion.getPieContext(), "ISSHOW" + PiE.Companion.getUser().getUserId(), isShowNum + 1);
            }
        }
        return -1;

    }

    /**
     * Builds the row's profile line from the first field present, in this order: the user's own
     * description, religion 1 to 7, present address, hometown, school, relationship status 1 to 3,
     * audio introduction, then star sign from birthday. The result is stored in descCache under
     * userId.
     */
    public String getUserDesc(NearbyUserListBean.NearbyUserBean bean){
        if(bean == null) return "";
        String desc ;
        if(descCache.containsKey(bean.userId) && !descCacheValid)
            return descCache.get(bean.userId);
        descCacheValid = false;
        if (!TextUtils.isEmpty(bean.userDesc)) {
            desc = bean.userDesc;
        } else {
            switch (bean.religion){
                case 1:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_hindu));
                    break;
                case 2:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_muslim));
                    break;
                case 3:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_christian));
                    break;

                case 4:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_sikh));
                    break;

                case 5:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_buddhists));
                    break;

                case 6:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_jains));
                    break;

                case 7:
                    desc = String.format(this.mContext.getString(R.string.person_have_religion), this.mContext.getString(R.string.religion_other));
                    break;

                default:
                    if (!TextUtils.isEmpty(bean.presentAddress)) {
                        desc = String.format(this.mContext.getString(R.string.person_have_hometown), AddressUtils.formatAddress(bean.presentAddress));
                    }
                    else if (!TextUtils.isEmpty(bean.hometown)) {
                        desc = String.format(this.mContext.getString(R.string.person_have_hometown), AddressUtils.formatAddress(bean.hometown));
                    }
                    else if (!TextUtils.isEmpty(bean.school)) {
                        desc = String.format(this.mContext.getString(R.string.person_have_school), bean.school);
                    }
                    else {
                        switch (bean.relationshipStatus) {
                            case 1:
                                desc = String.format(this.mContext.getString(R.string.person_have_emotion), this.mContext.getString(R.string.single));
                                break;

                            case 2:
                                desc = String.format(this.mContext.getString(R.string.person_have_emotion), this.mContext.getString(R.string.love));
                                break;

                            case 3:
                                desc = String.format(this.mContext.getString(R.string.person_have_emotion), this.mContext.getString(R.string.marry));
                                break;

                            default:
                                if(!TextUtils.isEmpty(bean.audioIntroduceUrl)){
                                    desc = this.mContext.getString(R.string.person_have_audio);
                                    break;
                                }
                                // birthday must be a numeric string; Long.valueOf throws
                                // otherwise.
                                desc = String.format(this.mContext.getString(R.string.person_have_constellation), this.mContext.getString(DateTimeHelper.getZodiacRes(Long.valueOf(bean.birthday))));
                                break;
                        }
                    }
            }
        }
        descCache.put(bean.userId,desc);
        return desc;
    }

    /**
     * Reference time for last-active text and for getPromptType. It stays 0 until setCurrentTime
     * is called, and while it is 0 the last-active label is not set.
     */
    private long currentTimeMillis = 0L;
    public void setCurrentTime(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyUserListBean.NearbyUserBean bean) {
        TextView tvDes = (TextView) helper.getView(R.id.tv_des);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Caps the description at screen width minus 155 dp, read from the activity's window, so
        // mContext must be an Activity or the cast throws.
        tvDes.setMaxWidth(metrics.widthPixels - toPixels(TypedValue.COMPLEX_UNIT_DIP,155));
        // Holders are recycled, so this keeps whichever view was bound at position 0 most
        // recently.
        if (helper.getAdapterPosition() == 0){
            firstItemView = helper.itemView;
        }
        helper.setText(R.id.tv_name, bean.nickName);

        TextView tvDistance = (TextView) helper.getView(R.id.tv_distance);
        // distance, sex and groupType arrive as strings and are parsed on every bind, so
        // non-numeric values throw.
        helper.setText(R.id.tv_distance, DistanceUtils.formatDistance(Double.parseDouble(bean.distance)));

        Long birthday = Long.valueOf(bean.birthday);
        int age = DateUtils.yearsBetween(System.currentTimeMillis(),
                birthday);
        UserSexAgeView ageView = (UserSexAgeView) helper.getView(R.id.sex_age_view);
        ageView.setSexAndAge(Integer.parseInt(bean.sex), age);

        ImageUtils.displayAvatarDefault((ImageView) helper.getView(R.id.iv_head), HostUrlCache.getHeadPicUrl(bean.headPic));
        String sex = mContext.getString(R.string.people_sex_female);
        if(Integer.parseInt(bean.sex) == 1)
            sex = mContext.getString(R.string.people_sex_male);
        // 语言类型为 200 时在性别后加 's
        if (PiE.Companion.getUser().languageType == 200) {
            sex = sex + "'s";
        }
        // groupType 2 with sub type 1, 2 or 3 shows an in-room line for talk, KTV or FM in the
        // accent color. groupType 1 shows the video-room line. Anything else uses getUserDesc.
        // getGroupSubType must not be null when groupType is 2.
        if(Integer.parseInt(bean.groupType) == 2){
            if(bean.getGroupSubType().equals("1")){
                tvDes.setText(String.format(helper.itemView.getContext().getString(R.string.user_in_room_talk), sex));
                tvDes.setTextColor(ContextCompat.getColor(mContext,R.color.color_606fff));
            }else if(bean.getGroupSubType().equals("2")){
                tvDes.setText(String.format(helper.itemView.getContext().getString(R.string.user_in_room_ktv), sex));
                tvDes.setTextColor(ContextCompat.getColor(mContext,R.color.color_606fff));
            }else if(bean.getGroupSubType().equals("3")){
                tvDes.setText(String.format(helper.itemView.getContext().getString(R.string.user_in_room_fm), sex));
                tvDes.setTextColor(ContextCompat.getColor(mContext,R.color.color_606fff));
            }else {
                tvDes.setText(getUserDesc(bean));
                tvDes.setTextColor(ContextCompat.getColor(mContext,R.color.voice_chat_name_color));
            }
        }else if(Integer.parseInt(bean.groupType) == 1) {
            tvDes.setText(String.format(helper.itemView.getContext().getString(R.string.user_in_room_video), sex));
            tvDes.setTextColor(ContextCompat.getColor(mContext,R.color.color_606fff));
        }else {
            tvDes.setText(getUserDesc(bean));
            tvDes.setTextColor(ContextCompat.getColor(mContext,R.color.voice_chat_name_color));
            // This second getUserDesc call is served from descCache, since the first one just
            // stored the entry.
            LogUtils2.logInfo("dev======" + getUserDesc(bean));
        }
        // In BaseViewHolder, setGone(id, true) makes the view visible. Online users show the icon
        // and hide the text. Offline users hide the icon and, when a reference time is set, show
        // how long ago they were active.
        if (bean.online){
            helper.setGone(R.id.iv_online, true);
            helper.setGone(R.id.tv_online, false);
        }
        else{
            helper.setGone(R.id.iv_online, false);
            if (currentTimeMillis > 0) {
                helper.setGone(R.id.tv_online, true)
                        .setTypeface(R.id.tv_online, Typeface.DEFAULT)
                        .setText(R.id.tv_online, DateTimeHelper.formatTimeAgo(bean.lastActiveTime, currentTimeMillis))
                        .setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.label_7));
            }
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks further taps for 500 ms so one tap cannot open two dialogs or pages.
                helper.itemView.setClickable(false);
                helper.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.itemView.setClickable(true);
                    }
                }, 500);

                // getPromptType records the visit, so this call changes stored state even when no
                // dialog follows.
                int type = getPromptType(bean.userId);
                if (type >= 0) {
                    if (helper.itemView.getContext() == null) {
                        return;
                    }
                    ConfirmDialog confirmDialog;
                    // Types 1 and 2 put the viewer's integrity as a percentage into their message;
                    // type 0 uses the dialog's default text.
                    if (type == 1) {
                        confirmDialog = new ConfirmDialog(helper.itemView.getContext(), String.format(helper.itemView.getContext().getString(R.string.current_userinfo_complete_1), PiE.Companion.getUser().getIntegrity() + "%"));
                    } else if (type == 2) {
                        confirmDialog = new ConfirmDialog(helper.itemView.getContext(), String.format(helper.itemView.getContext().getString(R.string.current_userinfo_complete_2), PiE.Companion.getUser().getIntegrity() + "%"));
                    } else {
                        confirmDialog = new ConfirmDialog(helper.itemView.getContext());
                    }
                    confirmDialog.show();
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Both buttons advance the show counter so the next rule key can
                            // apply; only confirm opens profile editing.
                            int isShowNum = SharedPreferencesUtil.getInt(PiE.Companion.getPieContext(), "ISSHOW" + PiE.Companion.getUser().getUserId(),0);
                            SharedPreferencesUtil.saveInt(PiE.Companion.getPieContext(), "ISSHOW" + PiE.Companion.getUser().getUserId(), isShowNum + 1);

                            Intent intent = new Intent(helper.itemView.getContext(), NewEditProfileActivity.class);
                            helper.itemView.getContext().startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            int isShowNum = SharedPreferencesUtil.getInt(PiE.Companion.getPieContext(), "ISSHOW" + PiE.Companion.getUser().getUserId(),0);
                            SharedPreferencesUtil.saveInt(PiE.Companion.getPieContext(), "ISSHOW" + PiE.Companion.getUser().getUserId(), isShowNum + 1);
                        }
                    });
                } else {
                    // With no prompt, the tap opens the tapped user's center page, unless the id
                    // is empty.
                    if (!TextUtils.isEmpty(bean.userId)) {
                        UserCenterActivity.UserCenterLauncher.start(bean.userId, mContext);
                    }
                }
            }
        });
    }

    public void clearDescCache()
    {
        descCache.clear();
    }

    /**
     * Does nothing until a first row has been bound and the list has data. Posting to the row
     * waits for layout so the guide can find it. The flag is cleared before showing, so the guide
     * appears once per stored preference.
     */
    public void showChatGuideIfNeeded(){
        if(this.firstItemView == null || getData().size() <= 0)
            return;
        firstItemView.post(new Runnable() {
            @Override
            public void run() {
                Boolean isShow = SharedPreferencesUtil.getBoolean(mContext, "isShowChatGuide", true);
                if(isShow){
                    SharedPreferencesUtil.saveBoolean(mContext, "isShowChatGuide", false);
                    showChatGuide(firstItemView, ((NearbyUserListBean.NearbyUserBean) getItem(0)).userId);
                }

            }
        });

    }
}
