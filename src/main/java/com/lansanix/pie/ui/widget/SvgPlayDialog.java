/*
 * A dialog that cannot be cancelled, which plays one SVGA animation from the assets and reports
 * when it ends. play starts parsing the asset asynchronously. On success the dialog shows itself
 * and plays the animation once. When playback ends, the callback's onFinished runs and then the
 * dialog dismisses. Callers therefore use play rather than show. On a parse error the callback is
 * told and the dialog dismisses, but only when a callback was given.
 */
package com.lansanix.pie.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lansanix.pie.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgPlayDialog extends Dialog {

    private SVGAImageView svgView;
    private Context context;
    private DismissCallback callback;

    public SvgPlayDialog(Context context, DismissCallback callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void playSvg() {
        SVGAParser parser = new SVGAParser(context);
        SVGAParser.ParseCompletion parser_listener = new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                //异常回调
                if (callback != null) {
                    callback.onFinished();
                    if (isShowing()) dismiss();
                }
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // context is cast to Activity, so it must be an Activity. No window is shown once
                // that Activity is finishing or destroyed.
                if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return;
                show();
                // A single loop means SVGACallback.onFinished fires after one pass, and that
                // dismisses the dialog.
                svgView.setLoops(1);
                svgView.setImageDrawable(new SVGADrawable(videoItem));
                svgView.startAnimation();
            }
        };

        parser.decodeFromAssets("start_sing_go.svga", parser_listener);

    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_svg_play_layout, null);
        // -1 by -1 is MATCH_PARENT in both directions.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        svgView = contentView.findViewById(R.id.svg_view);
        svgView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    // The caller is told before the dialog dismisses.
                    callback.onFinished();

                }

                if (isShowing()) dismiss();
            }
        });

        setContentView(contentView);
    }

    public void play() {
        playSvg();
    }

    public interface DismissCallback {
        void onFinished();
    }
}
