/*
 * Renders each room user as a list row showing the name, a host or admin badge, a circular avatar,
 * a sex-and-age badge and an on-mic marker. Rows are UserItem values built either from a room user
 * record or from an admin record, and age is computed from the birthday against a current time the
 * caller passes in. The host badge depends on the room set through setRoomInfo: until a room is
 * set, no user is treated as host.
 */
package com.lansanix.pie.audio;

import android.widget.ImageView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.AudioRoomUser;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioOnlineUserAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<AudioOnlineUserAdapter.UserItem, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Not read or written anywhere in this adapter.
     */
    Map<String, String> tags = new HashMap<>();

    AudioRoomInfo roomInfo;
    public AudioOnlineUserAdapter(int layoutResId, List<UserItem> data) {
        super(layoutResId, data);
    }

    /**
     * Returns true only when a room is set and its owner id equals userId; with no room, every
     * user is non-host.
     */
    private boolean isHostUser(String userId) {
        if(roomInfo == null) {
            return false;
        }
        if(userId.equals(roomInfo.getUserId())) {
            return true;
        }
        return false;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, UserItem item) {
        if(item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.nickName);
        // With this library, setGone(id, true) shows the view and false hides it, so the badge is
        // visible only for hosts and admins.
        if(isHostUser(item.userId) || item.admin) {
            helper.setGone(R.id.identify, true);
            if(item.admin){
                helper.setImageResource(R.id.identify, R.drawable.icon_im_group_admin_default);
            }
            // The host icon is applied after the admin icon, so a user who is both host and admin
            // ends up showing the host icon.
            if(isHostUser(item.userId)) {
                helper.setImageResource(R.id.identify, R.drawable.icon_im_group_host_default);
            }
        } else {
            helper.setGone(R.id.identify, false);
        }

        ImageUtils.displayCircleAvatarSized((ImageView) helper.getView(R.id.iv_head), HostUrlCache.getHeadPicUrl(item.headPic));

        ((UserSexAgeView) helper.getView(R.id.user_sex_age_view)).setSexAndAge(item.sex, item.age);
        // Same visibility rule as the badge: the marker shows only while the user is on the mic.
        if (item.onMic) {
            helper.setGone(R.id.iv_on_mic, true);
        } else {
            helper.setGone(R.id.iv_on_mic, false);
        }
    }


    public static class UserItem {
        public String userId;
        public String headPic;
        public int age;
        public int sex;
        public String nickName;
        public boolean onMic;
        public boolean admin = false;

        /**
         * admin becomes true only when isAdmin is exactly 1. Any other value, such as 0 or 2,
         * gives false.
         */
        public static UserItem fromRoomUser(AudioRoomUser user, long currentTimeMillis) {
            UserItem userItem = new UserItem();
            userItem.nickName = user.nickName;
            userItem.age = DateUtils.yearsBetween(currentTimeMillis, user.birthday);
            userItem.headPic = user.headPic;
            userItem.userId = user.userId;
            userItem.sex = user.sex;
            userItem.onMic = user.alreadyOnMic();
            userItem.admin = user.isAdmin == 1 ? true: false;
            return userItem;
        }

        /**
         * Admin records carry birthday and sex as strings. If either fails to parse, the exception
         * is swallowed and the field keeps its default of 0. admin is always true, and onMic stays
         * false because the record gives no mic state.
         */
        public static UserItem fromAdmin(AudioAdminBean o, long currentTimeMillis) {
            UserItem userItem = new UserItem();
            userItem.nickName = o.getNickName();

            try {
                userItem.age = DateUtils.yearsBetween(currentTimeMillis, Long.parseLong(o.getBirthday()));
            } catch (Exception e) {}

            userItem.headPic = o.getHeadPic();
            userItem.userId = o.getUserId();
            try {
                userItem.sex = Integer.parseInt(o.getSex());
            } catch (Exception e){}

            userItem.admin = true;
            return userItem;
        }

        @Override
        public String toString() {
            return "Uibean{" +
                    "userId='" + userId + '\'' +
                    ", avater='" + headPic + '\'' +
                    ", userAge=" + age +
                    ", userSex=" + sex +
                    ", userName='" + nickName + '\'' +
                    ", userOnMic=" + onMic +
                    '}';
        }
    }

    /**
     * Rows that are already bound are not redrawn here; only rows converted after this call see
     * the new room.
     */
    public void setRoomInfo(AudioRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
