/*
 * Binds blacklisted-user rows: an avatar from the cached head picture URL with a default
 * placeholder, a sex and age badge, the nickname and a formatted creation time. Age comes from
 * DateUtils.yearsBetween applied to the current time and the birthday timestamp. The remove button
 * hands the row's item and position to the listener given to setListener.
 */
package com.lansanix.pie.zzz.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;

public class SelectBlacklistAdapter extends BaseQuickAdapter<SelectBlacklistBean, BaseViewHolder> {

    private OnRemoveListener listener;

    public SelectBlacklistAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SelectBlacklistBean item) {
        ImageView img = (ImageView) helper.getView(R.id.item_blacklist_img);

        ImageUtils.displayAvatarPlaceholder(img, HostUrlCache.getCachedHeadPicUrl(item.getHeadPic()),
                R.drawable.ic_default_avater);

        // The birthday is a boxed Long that is unboxed on the next line, so every item needs one
        // set.
        Long mAgeMsec = item.getBirthday();
        int ageInt = DateUtils.yearsBetween(System.currentTimeMillis(), mAgeMsec.longValue());

        int sex = item.getSex();
        UserSexAgeView userSexAgeView = (UserSexAgeView) helper.getView(R.id.item_blacklist_usersexview);
        userSexAgeView.setSexAndAge(sex, ageInt);
        String time = DateTimeHelper.formatDateTime(item.getCreateTime());
        helper.setText(R.id.item_blacklist_name, item.getNickName()).setText(R.id.item_blacklist_removetime, time);

        Button removeBtn = (Button) helper.getView(R.id.item_blacklist_remove);

        // onClick calls the listener with no null check, so setListener must run before any remove
        // tap; the position is read at tap time, so it matches the current layout.
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove(item, helper.getLayoutPosition());
            }
        });
    }


    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * The interface is package-private, so only code in this package can implement it and pass a
     * listener.
     */
    interface OnRemoveListener {
        void onRemove(SelectBlacklistBean bean, int pos);
    }
}
