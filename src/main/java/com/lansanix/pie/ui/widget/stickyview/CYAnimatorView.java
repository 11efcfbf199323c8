/*
 * A white panel holds an inflated load-more layout, and over it this view draws a light grey
 * filled curve whose horizontal position follows an accumulated drag offset. CYStickyNavLayouts
 * feeds drag deltas into setRefresh, which clamps the running sum to between 0 and panelWidth,
 * then requests a layout and a redraw. onLayout caches the sizes that onDraw reads, and
 * resetRefresh zeroes the offset once the scroll-back finishes.
 */
package com.lansanix.pie.ui.widget.stickyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;

public class CYAnimatorView extends RelativeLayout {

	private RelativeLayout contentLayout;

	private int contentWidth;

	private int contentHeight;

	private int viewHeight;

	private int refreshOffset;

	private View loadMoreView;

	private TextView loadMoreText;

	private Path path = new Path();

	private Paint paint = new Paint();

	public CYAnimatorView(Context context) {
		super(context);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xfff3f3f3);

		loadMoreView = View.inflate(context, R.layout.layout__hot_load_more, null);

		contentLayout = (RelativeLayout) loadMoreView.findViewById(R.id.item_hot_audio_relativeLayout);

		loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_load_more);

		addView(loadMoreView);
	}

	public void resetRefresh() {
		refreshOffset = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.reset();
		// The division is done in integers before the float conversion, so an odd difference loses
		// its half: a height of 300 and content of 101 give a top of 99.
		float top = (viewHeight - contentHeight) / 2;
		path.moveTo(refreshOffset - contentWidth, top);
		// Both endpoints of the curve move right with the offset, while its control point stays at
		// x 0 at mid height.
		path.quadTo(0, viewHeight / 2, refreshOffset - contentWidth, top + contentHeight);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		viewHeight = getHeight();
		contentHeight = contentLayout.getHeight();
		contentWidth = contentLayout.getWidth();
	}

	public void setRefresh(int offset) {
		refreshOffset += offset;

		if (refreshOffset < 0) {
			refreshOffset = 0;
		} else if(refreshOffset > CYStickyNavLayouts.panelWidth) {
			refreshOffset = CYStickyNavLayouts.panelWidth;
		}
		// Starts a new layout pass, which refreshes the sizes cached for drawing, and redraws the
		// bulge at the new offset.
		requestLayout();
		invalidate();
	}
}
