/*
 * Shows a full-screen popup that holds a list built from the caller's adapter, with a masker view
 * around it that closes the popup when tapped, and a listener hook for list item taps. The list
 * slides in with an enter animation started in the constructor. It also slides out before the
 * window really closes: dismiss() only starts the exit animation, and that animation's end
 * callback calls PopupWindow's own dismiss. Both animations share the isPlay flag, so a second
 * dismiss() while an animation is running does nothing. On API 24 and up, showAsDropDown resizes
 * the window to the space below the anchor.
 */
package com.lansanix.pie.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lansanix.pie.R;

public final class FolderPopUpWindow extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final View masker;
    private final ListView listView;
    /**
     * True while an enter or exit animation is running; each animation's end callback clears it.
     */
    private boolean isPlay;
    /**
     * Receives list taps; it may stay null, and taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public FolderPopUpWindow(Context context, BaseAdapter adapter) {
        super(context);
        this.context = context;
        View view = View.inflate(this.context, R.layout.image_pop_folder, null);

        masker =  view.findViewById(R.id.masker);
        // Tapping the masker area routes to onClick, which starts the animated dismiss.
        masker.setOnClickListener(this);
        listView =  view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent in ARGB, so the popup draws no background of its own
        // behind the layout.
        setBackgroundDrawable(new ColorDrawable(0));
        // Style 0 turns off PopupWindow's own window animation, so all movement comes from the
        // list animations.
        setAnimationStyle(0);

        // Starts the enter animation on the list as soon as it is set up; the constructor is its
        // only caller.
        enterAnimator(this.context);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onItemClickListener != null) {

                    onItemClickListener.onItemClick(adapterView, view, i, l);
                }
            }
        });

    }


    private void enterAnimator(final Context context) {
        if (!isPlay) {
            Animation enter = AnimationUtils.loadAnimation(context, R.anim.top_enter);
            enter.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isPlay = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            listView.startAnimation(enter);
            isPlay = true;
        }
    }

    private void exitAnimator(final Context context) {
        Animation tenExit = AnimationUtils.loadAnimation(context, R.anim.top_exit);
        tenExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls PopupWindow's dismiss directly and bypasses the override below, so the
                // window closes only after the exit animation has finished.
                FolderPopUpWindow.super.dismiss();
                isPlay = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        listView.startAnimation(tenExit);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls start the exit animation only once, because isPlay is set right
        // after the animation starts and is reset only in its end callback.
        if (!isPlay) {
            exitAnimator(context);
            isPlay = true;
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }


    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height is the screen height minus the anchor's visible bottom edge, e.g. 1920 - 400
            // = 1520 px, so the window fills the area below the anchor instead of the whole
            // screen.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    public interface OnItemClickListener
    {
        void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position,
                         long l);
    }
}
