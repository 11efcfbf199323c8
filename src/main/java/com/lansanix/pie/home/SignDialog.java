/*
 * Shows the daily sign-in rewards in a grid and sends the sign-in request. A caller first calls
 * updateSignState with today's index and state ("0" not yet signed, "1" signed). That copies the
 * table from SignDataCache into the adapter and styles the tip and button. showIfReady then shows
 * the dialog only if that step gave the adapter data. Tapping the button while unsigned sends
 * SignRequest; on success the dialog switches to the signed look, tells the OnSignListener, and
 * closes itself one second later. The context is cast to Activity in several places, so it must be
 * one.
 */
package com.lansanix.pie.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.ShadowDrawable;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogLayoutUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends Dialog {


    private final Context context;
    private final SignAdapter adapter;
    private final TextView tipText;
    private final TextView signButton;
    /**
     * Optional; receives the reward of the selected day after a successful sign-in.
     */
    private OnSignListener listener;
    /**
     * Day index last passed to updateSignState; gives the day number in the tip after signing.
     */
    int selectedIndex = 0;
    /**
     * True while a SignRequest is pending; every callback path clears it, and the click handler
     * checks it so a second tap sends no second request.
     */
    private boolean signing;

    public SignDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_sign_view_layout, null);
        // Tapping the outer layout closes the dialog.
        inflate.findViewById(R.id.is_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView rcl_list = inflate.findViewById(R.id.rcl_list);
        // Eight-span grid where each item takes two spans, so items 0 to 3 fill the first row and
        // item 4, three spans wide, begins the second.
        rcl_list.setLayoutManager(new GridLayoutManager(context, 8));
        adapter = new SignAdapter();
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (position == 4) return 3;
                return 2;
            }
        });
        signButton = inflate.findViewById(R.id.bt_sign_btn);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests only while the state is "0" and no request is pending. A success switches
                // it to "1", so further taps send nothing. Before updateSignState sets a state, taps do nothing.
                if ("0".equals(adapter.getSignState()) && !signing) {
                    signing = true;
                    requestSign();
                }
            }
        });
        rcl_list.setAdapter(adapter);
        // Adds a 28dp left inset to item 4 only, pushing the start of the second row to the right.
        rcl_list.addItemDecoration(new SpaceItemDecoration());
        tipText = inflate.findViewById(R.id.tv_sign_bottom_tip);
        setContentView(inflate);
        // Sets the base layout here; show() later overrides the window's gravity and size.
        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1.0F);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3dp becomes 4.5 + 0.5 = 5.0, so 5px.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;

        return (int) (dp * density + 0.5f); // 0.5f用于四舍五入
    }

    private void requestSign() {
        new SignRequest(new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(final BaseResponse<String> response) {
                signing = false;
                handleResponse(response);
            }

            @Override
            public void onException(HttpResponse response) {
                signing = false;
                ToastUtils.showToast(R.string.request_fail);
            }

            private void handleResponse(BaseResponse<String> response) {
                // Skips all UI updates when the Activity is finishing or destroyed, since the
                // dialog and its views belong to it.
                if (context != null && (context instanceof Activity)) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                }

                RedDotLogic.getInstance().onStart();

                // After signing, the tip shows selectedIndex + 1, e.g. 3 for index 2, matching the
                // signed branch of updateSignState.
                tipText.setText(Html.fromHtml(String.format(context.getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\">" + (selectedIndex + 1) + "</font>")));


                signButton.setText(R.string.got);
                int[] colors = new int[]{Color.parseColor("#BFD0E2"), Color.parseColor("#BBCCE0")};
                ShadowDrawable.applyShadow(signButton, colors, dpToPx(22), Color.parseColor("#99BBCCE0"), dpToPx(4), dpToPx(0), dpToPx(2));
                // State "1" makes convert draw the selected item as signed and makes later button
                // taps do nothing; only that one item is rebound.
                adapter.setSignState("1");
                adapter.notifyItemChanged(adapter.getSelectedPosition());
                if (listener != null) {
                    // Looks up the reward by the adapter's selected position in the cache's
                    // current list, not in the adapter's copy.
                    SignDataBean signDataBean = SignDataCache.getInstance().getSignDataBeans().get(adapter.getSelectedPosition());
                    listener.onSignSelected(signDataBean);
                }
                // Closes after one second only if still showing; the delayed task checks the
                // Activity and visibility again because either can change in that second.
                if (isShowing()) {
                    tipText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && (context instanceof Activity)) {
                                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                                    return;
                                }
                            }
                            if (isShowing()) {
                                dismiss();
                            }

                        }
                    }, 1000);
                }
                ToastUtils.showToast(R.string.sign_success_tip);

            }

            @Override
            public void onFailed(int code) {
                signing = false;
                ToastUtils.showToast(R.string.request_fail);
            }
        });
    }

    /**
     * Must run before showIfReady. With an empty cache it returns early, leaving the adapter empty
     * so the dialog will not show, while getSignDataBeans starts a load in the background.
     * position is the zero-based index of today's item.
     */
    public void updateSignState(int position, String currentState) {
        selectedIndex = position;
        List<SignDataBean> data = SignDataCache.getInstance().getSignDataBeans();
        if (data.size() == 0) {
            return;
        }
        //设置顶部显示的日期
        tipText.setText(Html.fromHtml(String.format(context.getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\"><strong>" + (position + 1) + "</strong></font>")));
        adapter.setSignState(currentState);//设置当前签到状态
        adapter.setSelectedPosition(position);
        // The day number depends on state: for position 2, signed shows 3 and unsigned shows 2.
        // Signed gets the grey button with the got label; unsigned gets the pink sign button.
        if ("1".equals(currentState)) {
            tipText.setText(Html.fromHtml(String.format(context.getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\">" + (position + 1) + "</font>")));


            signButton.setText(R.string.got);
            int[] colors = new int[]{Color.parseColor("#BFD0E2"), Color.parseColor("#BBCCE0")};
            ShadowDrawable.applyShadow(signButton, colors, dpToPx(22), Color.parseColor("#99BBCCE0"), dpToPx(4), dpToPx(0), dpToPx(2));
        } else {
            tipText.setText(Html.fromHtml(String.format(context.getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\">" + (position) + "</font>")));


            signButton.setText(R.string.sign_btn_tip);
            int[] colors = new int[]{Color.parseColor("#FF029F"), Color.parseColor("#FF0166")};
            ShadowDrawable.applyShadow(signButton, colors, dpToPx(22), Color.parseColor("#4Dff0166"), dpToPx(4), dpToPx(0), dpToPx(2));
        }
        // Hands the adapter its own copy, so it does not hold the cache's list, which loadSignData
        // clears and refills in place.
        List<SignDataBean> newData = new ArrayList<>();
        newData.addAll(data);
        adapter.setNewData(newData);
    }

    /**
     * Binds each reward cell; the dialog sets signState and selectedPosition before supplying
     * data, and together they decide how each cell looks.
     */
    class SignAdapter extends BaseQuickAdapter<SignDataBean, BaseViewHolder> {
        private String signState;
        private int selectedPosition;

        private SignAdapter() {
            super(R.layout.item_sign_dialog_item);

        }

        @Override
        protected void convert(BaseViewHolder helper, SignDataBean item) {
            // A day without awards gets no binding at all; for the others only the first award's
            // image and count are shown.
            if (item.awards == null || item.awards.size() <= 0) {
                return;
            }
            View ivSignLightBg = helper.getView(R.id.iv_sign_light_bg);
            ivSignLightBg.setVisibility(View.INVISIBLE);
            ImageUtils.displayImage(((ImageView) helper.getView(R.id.iv_sign_image)), HostUrlCache.getHeadPicUrl(item.awards.get(0).image), 0);
            // Day labels come from the adapter position, so the first item is always day 1
            // whatever the bean holds.
            final int position = helper.getAdapterPosition();
            helper.setText(R.id.tv_sign_num, "X " + item.awards.get(0).number);
            ((TextView) helper.getView(R.id.tv_day_item)).setText("" + (position + 1));
            SVGAImageView lottSignViewItem = (SVGAImageView) helper.getView(R.id.lott_sign_view_item);

            // A fresh ten-second linear rotation is loaded on each bind and started only on
            // today's unsigned item.
            final Animation rotate = AnimationUtils.loadAnimation(context, R.anim.sign_light_anim);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(10000);
            rotate.setFillAfter(true);
            // For selectedPosition 2 and state "0": items 0 and 1 are signed, item 2 gets the
            // rotating light and the unsigned look, and items from 3 on are signable. With state
            // "1", item 2 is drawn signed too.
            if (position < selectedPosition) {
                setSignedState(helper, lottSignViewItem);
            } else if (position == selectedPosition) {
                if ("0".equals(signState)) {
                    ivSignLightBg.startAnimation(rotate);
                    ivSignLightBg.setVisibility(View.VISIBLE);
                    setUnsignedState(helper, lottSignViewItem);
                } else {
                    setSignedState(helper, lottSignViewItem);
                }
            } else {
                setSignableState(helper, lottSignViewItem);
            }
        }

        /**
         * Today's unsigned cell: unsign background, count visible, signed overlay gone, SVGA
         * animation stopped and hidden.
         */
        private void setUnsignedState(BaseViewHolder helper, SVGAImageView lottSignViewItem) {
            helper.setBackgroundRes(R.id.fl_sign_bg, R.mipmap.bg_sign_unsign)
                    .setGone(R.id.tv_sign_num, true)
                    .setGone(R.id.fl_sign_signed_bg, false);

            lottSignViewItem.setVisibility(View.GONE);
            lottSignViewItem.pauseAnimation();
            lottSignViewItem.stopAnimation();
        }

        /**
         * Future cell: like the unsigned cell but with the sign background; the count stays
         * visible and the animation is stopped.
         */
        private void setSignableState(BaseViewHolder helper, SVGAImageView lottSignViewItem) {
            helper
                    .setGone(R.id.tv_sign_num, true)
                    .setBackgroundRes(R.id.fl_sign_bg, R.mipmap.bg_sign_sign)
                    .setGone(R.id.fl_sign_signed_bg, false);

            lottSignViewItem.setVisibility(View.GONE);
            lottSignViewItem.pauseAnimation();
            lottSignViewItem.stopAnimation();
        }

        /**
         * Past or completed cell: count hidden but still taking its space, signed overlay shown,
         * SVGA animation started.
         */
        private void setSignedState(BaseViewHolder helper, SVGAImageView lottSignViewItem) {
            helper.getView(R.id.tv_sign_num).setVisibility(View.INVISIBLE);
            helper.setBackgroundRes(R.id.fl_sign_bg, R.mipmap.bg_sign_sign)
                    .setGone(R.id.fl_sign_signed_bg, true);

            lottSignViewItem.startAnimation();
            lottSignViewItem.setVisibility(View.VISIBLE);
        }

        public void setSignState(String state) {
            this.signState = state;
        }

        public String getSignState() {
            return this.signState;
        }

        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        private int getSelectedPosition() {
            return this.selectedPosition;
        }
    }

    /**
     * Sets only the left inset of item 4, to 28dp; every other item gets zero on all sides.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            outRect.set(itemPosition == 4 ? DensityUtil.dpToPx(28.0F) : 0, 0, 0, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }

    public void setOnSignListener(OnSignListener listener) {
        this.listener = listener;
    }

    /**
     * True once updateSignState has supplied a non-empty list.
     */
    public boolean hasSignData() {
        return adapter != null && adapter.getData().size() > 0;
    }

    /**
     * Shows only when the Activity is alive, data is present and the dialog is not already up, so
     * repeated calls never show it twice.
     */
    public void showIfReady() {
        Activity activity = (Activity) context;

        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;

        if (hasSignData() && !isShowing()) show();
    }

    /**
     * Window attributes are set after super.show so they apply to the live window: bottom gravity,
     * match-parent width and height, no decor padding. A finishing or destroyed Activity skips
     * showing.
     */
    @Override
    public void show() {
        if (context == null) return;
        Activity activity = (Activity) context;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            super.show();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Called after a successful sign-in with the reward of the selected day.
     */
    public interface OnSignListener {
        void onSignSelected(SignDataBean data);
    }
}
