/*
 * A popup card, 140 by 62 dp, that shows a song title and a singer above an anchor view. Tapping
 * the card dismisses it, and it also hides by itself 5 seconds after being shown. setMusic and
 * setSinger return this so calls can be chained. show places the popup and queues the auto-hide on
 * the anchor view's message queue. hide dismisses only while the popup is showing.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.LogUtils2;

public class KtvSideslipView extends PopupWindow {

    private Context context;
    private TextView musicText;
    private TextView singerText;
    private int offsetX;
    private RelativeLayout parentLayout;
    private Runnable hideTask;
    private View hideAnchor;

    public KtvSideslipView(Context context) {
        super();
        this.context = context;
        View contentView;
        contentView = LayoutInflater.from(context).inflate(R.layout.sideslip_view, null);
        musicText = contentView.findViewById(R.id.slide_music_tv);
        singerText = contentView.findViewById(R.id.slide_singer_tv);
        parentLayout = contentView.findViewById(R.id.slide_parent);
        setContentView(contentView);
        setWidth(DensityUtil.dpToPx(140));
        setHeight(DensityUtil.dpToPx(62));
        setFocusable(false);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new BitmapDrawable());

        // Tapping anywhere on the card's root layout closes it.
        parentLayout.setOnClickListener(view -> dismiss());
    }

    public KtvSideslipView setMusic(String music) {
        musicText.setText(music);
        return this;
    }

    public void release() {
        // show reads context to get the screen width when the popup is not yet showing, so release
        // belongs after the last show.
        context = null;
        LogUtils2.logError("KTVSideslipView---" + context);
    }

    public void show(View fromView) {
        offsetX = 0;
        if (!isPopupShowing()) {
            // measure(0, 0) uses unspecified size specs, which gives the anchor's natural height
            // even before layout.
            fromView.measure(0, 0);
            int height = fromView.getMeasuredHeight();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            // Because offsetX was just reset to 0, this always yields the full screen width, for
            // example 1080 on a display 1080 pixels wide.
            offsetX = screenWidth - offsetX;
            // The negative y offset lifts the card above the anchor by the anchor's height plus an
            // 8 dp gap plus the card's own 62 dp. For an anchor 100 px tall at density 3 that is
            // -(100 + 24 + 186) = -310.
            showAsDropDown(fromView, offsetX, -(height + DensityUtil.dpToPx(8) + DensityUtil.dpToPx(62)));
        }
        // This runs even when the popup is already showing. Every call replaces the hide queued by
        // the previous call, so the popup stays up 5 s after the latest call.
        if (hideAnchor != null) {
            hideAnchor.removeCallbacks(hideTask);
        }
        // The anchor is kept so the next call can remove the hide task from the same view it was
        // posted to.
        hideAnchor = fromView;
        hideTask = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
        fromView.postDelayed(hideTask, 5000);

    }

    /**
     * A plain title and artist holder. Its values are set only through the two-argument
     * constructor and read through the getters.
     */
    public static class SlideInfo {
        private String title;
        private String artist;

        public SlideInfo() {

        }

        public SlideInfo(String title, String artist) {
            this.title = title;
            this.artist = artist;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }
    }

    public KtvSideslipView setSinger(String singer) {
        singerText.setText(singer);
        return this;
    }

    public void hide() {
        if (isPopupShowing()) {
            dismiss();
        }
    }

    public boolean isPopupShowing() {
        return isShowing();
    }
}
