/*
 * Binds each visitor to a grid cell: an avatar resolved through HostUrlCache at size 144, a sex
 * and age tag, the nickname, and the time since the last visit. It also provides the paging cursor
 * that RecentVisitorActivity uses for loading more.
 */
package com.lansanix.pie.zzz.userCenter.visitor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VisitBean;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.UserTagUtils;

import java.util.List;

public class VisitorAdapter extends BaseQuickAdapter<VisitBean, BaseViewHolder> {

    public VisitorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitBean item) {
        ImageView visitAvater = helper.getView(R.id.img_visit_avater);
        LinearLayout llVisitUserSex = helper.getView(R.id.ll_visit_user_sex);
        ImageView imgSex = helper.getView(R.id.img_visit_user_sex);
        TextView age = helper.getView(R.id.text_visit_user_age);

        ImageUtils.displayAvatarWithSize(mContext, visitAvater, HostUrlCache.getHeadPicUrl(item.headPic),
                R.drawable.icon_pie_def_found, 144);
        // Age is the number of whole years between the birthday and the current device time,
        // turned into text for the tag.
        String timeAge = String.valueOf(DateUtils.yearsBetween(System.currentTimeMillis(), item.birthday));
        UserTagUtils.showSexAndAge(llVisitUserSex, imgSex, item.sex, age, timeAge);
        helper
                .setText(R.id.text_visit_user_name, item.nickName)
                .setText(R.id.text_visit_last_time, DateTimeHelper.formatRelativeTime(item.lastVisitTime, item.systemTime));
    }

    /**
     * Returns the lastVisitTime of the final item, which is the oldest one loaded. With no data it
     * returns 0, the same cursor as the first-page request, so a load-more on an empty list asks
     * for the first page again.
     */
    public long getLastVisitTime() {
        List<VisitBean> beanList = getData();
        if (beanList.size() > 0) {
            return beanList.get(beanList.size() - 1).lastVisitTime;
        }
        return 0;
    }
}
