/*
 * Shows the avatars of the first three entries of a ranking list as circles in three fixed slots
 * inflated from a layout. setImageList first resets all three slots with an empty address and then
 * fills them in list order.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.storage.HomeRankingBean;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.util.ImageUtils;

import java.util.List;

/**
 * 自定义View
 * 首页排行前三名头像
 */

public class HomeRankingView extends ConstraintLayout {

	private ImageView rankThreeImage;
	private ImageView rankTwoImage;
	private ImageView rankOneImage;

	/**
	 * Only the two-argument constructor inflates the layout and binds the slots. A view built
	 * through this one keeps all three slots null.
	 */
	public HomeRankingView(Context context) {
		super(context);
	}

	public HomeRankingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true the layout's views go inside this ConstraintLayout, where
		// bindViews then looks them up.
		LayoutInflater.from(context).inflate(R.layout.view_home_ranking, this, true);
		bindViews();
	}

	private void bindViews() {
		rankThreeImage = findViewById(R.id.img_ranking_three);
		rankTwoImage = findViewById(R.id.img_ranking_two);
		rankOneImage = findViewById(R.id.img_ranking_one);
	}

	public void setImageList(List<HomeRankingBean.Bean.ListBean> list) {
		// Resetting all three first means a list shorter than three leaves the unused slots empty
		// instead of showing earlier avatars.
		ImageUtils.displayCircleAvatarSized(rankOneImage ,  "");
		ImageUtils.displayCircleAvatarSized(rankTwoImage ,  "");
		ImageUtils.displayCircleAvatarSized(rankThreeImage ,  "");
		// Indexes 0, 1 and 2 fill the three slots in order, and later entries are not shown.
		// Null entries leave their slot blank.
		for (int i = 0; i < list.size() && i < 3; i++) {
			HomeRankingBean.Bean.ListBean bean = list.get(i);
			if(bean != null) {
				ImageUtils.displayCircleAvatarSized(
						i == 0 ? rankOneImage : (i == 1 ? rankTwoImage : rankThreeImage), HostUrlCache.getHeadPicUrl(bean.getHeadPic()));
			}
		}
	}
}
