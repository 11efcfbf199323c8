package com.lansanix.pie.zzz.userCenter.visitor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a.a.b_2;
import com.a.a.a.a.d_2;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VisitBean;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.UserTagUtils;

import java.util.List;

/**
 * Binds one visitor cell: avatar, sex and age tag, nickname, and last visit time.
 */
public class VisitorAdapter extends b_2<VisitBean, d_2> {

    public VisitorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 helper, VisitBean item) {
        ImageView visitAvater = helper.c(R.id.img_visit_avater);
        LinearLayout llVisitUserSex = helper.c(R.id.ll_visit_user_sex);
        ImageView imgSex = helper.c(R.id.img_visit_user_sex);
        TextView age = helper.c(R.id.text_visit_user_age);

        ImageUtils.displayAvatarWithSize(b, visitAvater, HostUrlCache.getHeadPicUrl(item.headPic),
                R.drawable.icon_pie_def_found, 144);
        // Age is counted in whole years from the device clock to item.birthday.
        String timeAge = String.valueOf(DateUtils.yearsBetween(System.currentTimeMillis(), item.birthday));
        UserTagUtils.showSexAndAge(llVisitUserSex, imgSex, item.sex, age, timeAge);
        helper
                .a(R.id.text_visit_user_name, item.nickName)
                .a(R.id.text_visit_last_time, DateTimeHelper.formatRelativeTime(item.lastVisitTime, item.systemTime));
    }

    /**
     * Paging cursor for RecentVisitorActivity.loadMore: the lastVisitTime of the last loaded item,
     * or 0 when nothing is loaded, the same cursor as a first-page request.
     */
    public long getLastVisitTime() {
        List<VisitBean> beanList = j();
        if (beanList.size() > 0) {
            return beanList.get(beanList.size() - 1).lastVisitTime;
        }
        return 0;
    }
}
