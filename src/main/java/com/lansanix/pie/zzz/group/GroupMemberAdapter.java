/*
 * Binds a sectioned member list in which headers and members are both GroupInfoUserBean items:
 * convertHead and convert cast each item and pass it to bindHeader or bindMember, which subclasses
 * can override. Headers show a caption; member rows show the nickname, a role badge, the avatar
 * and a sex and age badge.
 */
package com.lansanix.pie.zzz.group;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GroupUserListBean;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;

import java.util.List;

/**
 * 组成员列表适配器
 */
public class GroupMemberAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter {

    public GroupMemberAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, com.chad.library.adapter.base.entity.SectionEntity item) {
        bindHeader(helper, (GroupUserListBean.GroupInfoUserBean) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (GroupUserListBean.GroupInfoUserBean) item);
    }

    /**
     * 绑定头部
     * @param helper holer
     * @param item 数据
     */
    protected void bindHeader(BaseViewHolder helper, GroupUserListBean.GroupInfoUserBean item) {
        helper.setText(R.id.tv_item_group_head, item.getHead());
    }

    /**
     * 绑定成员item
     * @param helper holer
     * @param item 数据
     */
    protected void bindMember(BaseViewHolder helper, GroupUserListBean.GroupInfoUserBean item) {
        // Stays 0 for any type other than "0", "3" or "4". Type "0" gets the owner icon and types
        // "3" and "4" get the admin icon. A null type throws NullPointerException at the switch.
        int groupAdministrator = 0;
        String type = item.user.groupUserType;
        switch (type) {
            case "0":
                groupAdministrator = R.drawable.icon_im_group_host_default;
                break;
            case "3":
            case "4":
                groupAdministrator = R.drawable.icon_im_group_admin_default;
                break;
        }

        // The badge view is visible for every type except "4", so type "3" shows the admin icon
        // and type "4" shows nothing.
        helper.setText(R.id.group_member_name, item.user.nickName)
                .setImageResource(R.id.group_member_is_show, groupAdministrator)
                .setGone(R.id.group_member_is_show, !"4".equals(item.user.groupUserType));

        ImageView imageView = (ImageView) helper.getView(R.id.group_member_lord);
        ImageUtils.displayAvatarDefault(imageView, HostUrlCache.getHeadPicUrl(item.user.headPic));

        // birthday and sex must be decimal strings, or parsing throws NumberFormatException;
        // birthday is compared with System.currentTimeMillis() to get the age.
        int age = DateUtils.yearsBetween(System.currentTimeMillis(), Long.parseLong(item.user.birthday));
        UserSexAgeView userSexAgeView = (UserSexAgeView)helper.getView(R.id.user_sex_age_view);
        userSexAgeView.setSexAndAge(Integer.parseInt(item.user.sex), age);
    }
}
