/*
 * Lists purchasable products in a RecyclerView and runs a payment for the tapped one. The
 * constructor sizes the cells from the screen width, and onCreateViewHolder applies that size.
 * onBindViewHolder fills in the balance, bonus and price, and reports taps through
 * ItemClickListener with the bound position. purchase picks the order URLs from rechargeType,
 * shows a loading dialog and hands a PayResultListener to PaymentManager. Every callback dismisses
 * that dialog and reports its result by toast or EventBus. Binding and purchase both read
 * rechargeType and productList, and updateProducts replaces the two together.
 */
package com.lansanix.pie.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.RechargeErrorRequest;
import com.lansanix.pie.jsonbean.eventbean.PaymentSDKSuccess;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserCoinsEvent;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.util.ToastUtils;
import com.zenlenix.account.AccountManager;
import com.evdeno.sdks.libpayment.PayResultListener;
import com.evdeno.sdks.libpayment.PaymentManager;
import com.evdeno.sdks.libpayment.bean.Order;
import com.evdeno.sdks.libpayment.bean.Product;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;
import com.evdeno.sdks.libpayment.bean.User;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    /**
     * Must be an Activity: the constructor casts it to AppCompatActivity, and purchase and every
     * payment callback cast it to Activity.
     */
    private Context context;
    private PaymentManager paymentManager;
    /**
     * Only "1" and "6" lead to a payment. Any other value leaves both order URLs empty, so
     * purchase returns before a loading dialog is shown.
     */
    private String rechargeType = "1";
    private List<Product> productList = null;
    private int layoutRes;
    /**
     * Computed once in the constructor and reused for every view holder created afterwards.
     */
    private int itemHeight;
    private int itemWidth;

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;
        TextView textNum;
        TextView textPrice;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_recharge_item);
            text = (TextView) itemView.findViewById(R.id.text_recharge_item);
            textNum = (TextView) itemView.findViewById(R.id.text_recharge_item_num);
            textPrice = (TextView) itemView.findViewById(R.id.tv_to_recharge);
        }
    }

    /**
     * Gives each item 8dp on the left and 16dp on top and nothing on the right or bottom, so the
     * gaps come from the left and top offsets alone.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(16),
                    0, 0);
        }
    }

    public void cancelPayment(){
        // Does nothing until the manager has a channel, so it can be called even when no purchase
        // has started.
        if (paymentManager != null && paymentManager.getChannel() != null){
            paymentManager.getChannel().disconnect();
        }
    }

    /**
     * Six icons for the new layout. Positions past index 5 reuse the last one.
     */
    private int[] itemIcons = new int[]{
            R.mipmap.icon_recharge_diamond_item_1,
            R.mipmap.icon_recharge_diamond_item_2,
            R.mipmap.icon_recharge_diamond_item_3,
            R.mipmap.icon_recharge_diamond_item_4,
            R.mipmap.icon_recharge_diamond_item_5,
            R.mipmap.icon_recharge_diamond_item_6
    };

    public void purchase(final int position){

        // A false result from ClickUtils.canClick ends the call before any order or dialog is
        // created.
        if (!ClickUtils.canClick())
            return;

        if (productList == null){
            return;
        }

        // A position past the end returns silently, for example after updateProducts has swapped
        // in a shorter list while an old row was still tappable.
        if (position >= productList.size())
            return;

        String createOrderUrl = "";
        String submitOrderUrl = "";
        if (TextUtils.equals(rechargeType, "1")) {
            //Server URL
            createOrderUrl = HostUrlCache.getUrl("recharge_create_order");
            submitOrderUrl = HostUrlCache.getUrl("recharge_google_iab");
        } else if (TextUtils.equals(rechargeType, "6")) {
            createOrderUrl = HostUrlCache.getUrl("recharge_paytm_create_order");
            submitOrderUrl = HostUrlCache.getUrl("recharge_paytm_submit");
        }

        // Both URLs are required. An unknown rechargeType or a missing HostUrlCache key leaves an
        // empty or null string here, and nothing further happens.
        if (createOrderUrl == null || createOrderUrl.isEmpty() || submitOrderUrl == null || submitOrderUrl.isEmpty())
            return;

        Log.i("LXC","createOrderUrl:" + createOrderUrl);
        Log.i("LXC","submitOrderUrl:" + submitOrderUrl);

        //1.Google Play Base64 Encoded Public Key
        String publicKey = context.getResources().getString(R.string.google_play_base64_encoded_public_key);
        //2.User
        User user = new User(AccountManager.getInstance().getCurrentUserId(),
                AccountManager.getInstance().getCachedUser().getLoginKey());
        //3.Product
        final Product product = productList.get(position);
        //4.Payment callback
        final Dialog loadingDialog = DialogUtils.showLoadingDialog((Activity)context);

        PayResultListener callback = new PayResultListener() {
            @Override
            public void onSubmitting() {
                DialogUtils.dismissDialog((Activity)context, loadingDialog);

                // onSubmitting posts PaymentSDKSuccess and records the recharge in page stats with
                // the current rechargeType.
                EventBusUtils.post(new PaymentSDKSuccess());

                if (product != null){
                    PageStatsUtil.trackRecharge(product, rechargeType);
                }
            }

            @Override
            public void onStateChanged(int state) {
                DialogUtils.dismissDialog((Activity) context, loadingDialog);

                // Only state 1 shows the pending toast. Any other state just closes the loading
                // dialog.
                if (state == 1) {
                    ToastUtils.showToast(R.string.recharge_order_panding);
                }
            }

            @Override
            public void onFailure(Order order, int errorCode, String errorMsg) {
                DialogUtils.dismissDialog((Activity) context, loadingDialog);

                LogUtils2.logInfo("充值 " +
                        "\nerrorCode==="+errorCode +
                        "\nerrorMsg==="+errorMsg);

                // Which code counts as a cancel depends on the channel: 1 for type "1" and 20001
                // for type "6", and a cancel only logs. For example, errorCode 1 under type "6" is
                // not a cancel; it falls through to the last branch and shows the failure toast.
                if ((1 == errorCode && TextUtils.equals(rechargeType, "1"))
                        || (20001 == errorCode && TextUtils.equals(rechargeType, "6"))) {
                    Log.i("PieLog", "用户取消");
                } else if (6000006 == errorCode || 6000033 == errorCode) {
                	Log.i("PieLog",context.getString(R.string.recharge_order_repeat));
                } else if (6000032 == errorCode) {
                    // 6000032 still sends RechargeErrorRequest, but it shows the pending toast
                    // rather than the failure toast.
                    new RechargeErrorRequest(errorCode);
                    Log.i("PieLog",context.getString(R.string.recharge_order_panding));
                    // Posting to the main looper runs the toast on the UI thread, whatever thread
                    // the callback arrives on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.recharge_order_panding);
                        }
                    });

                } else {
                    new RechargeErrorRequest(errorCode);
                    Log.i("PieLog",context.getString(R.string.recharge_failed));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.recharge_failed);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Order order, SubmitOrderBean submitOrderBean) {
                DialogUtils.dismissDialog((Activity)context, loadingDialog);
                // The coins event and success toast need dataInfo in the submit response. Without
                // it, the dialog closes with no message.
                if (submitOrderBean != null && submitOrderBean.getDataInfo() != null) {
                    EventBusUtils.post(new RefreshUserCoinsEvent(submitOrderBean.getDataInfo().getPurchaseId(),
                            submitOrderBean.getDataInfo().getCurrent().getBalance(),
                            submitOrderBean.getDataInfo().getCurrent().getReturnBalance()));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.recharge_success);
                        }
                    });
                }
            }
        };

        // Only the payByGoogle call below takes this order type. The payByPayTM call passes "0"
        // and no order type.
        String orderType = "FIRST_RECHARGE";

        if (TextUtils.equals(rechargeType, "1")) {
            paymentManager.payByGoogle(createOrderUrl,submitOrderUrl,publicKey, orderType, user, product, callback);
        } else if (TextUtils.equals(rechargeType, "6")) {
            paymentManager.payByPayTM(createOrderUrl,submitOrderUrl,"0",user, product, callback);
        }

    }



    public ProductAdapter(Context context, int layoutRes, List<Product> productList) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.productList = productList;
        // Throws ClassCastException at construction if the context is not an AppCompatActivity.
        paymentManager = new PaymentManager((AppCompatActivity) context);

        // Three columns share the width left after 48dp of margins, and the height keeps a 129:312
        // ratio to that width. For example, with a 1080px screen and dpToPx(48) giving 144: 936 *
        // 129 / 312 = 387 for itemHeight, and 936 / 3 = 312 for itemWidth.
        itemHeight = (ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(16 * 3)) * 129 / 312;
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(16 * 3)) / 3;
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    /**
     * Nothing here notifies the RecyclerView, so rows on screen change only after a notify call is
     * made on this adapter.
     */
    public void updateProducts(String type, List<Product> products) {
        this.rechargeType = type;
        this.productList = products;
    }



    @Override
    public int getItemCount() {

        if (productList == null){
            return 0;
        }else {
            return productList.size();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Guards against a list that is null, or that was replaced by a shorter one, before the
        // bind.
        if (productList == null || position >= productList.size()){
            return;
        }

        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        final Product product = productList.get(position);


        // Icons are set only for the new layout. With any other layout, onCreateViewHolder has
        // already hidden the image.
        if (layoutRes == R.layout.item_recharge_product_new) {
            // Maps positions 0 to 5 to their own icons. For example, position 8 gets itemIcons[5].
            if (position > 5) {
                viewHolder.image.setBackgroundResource(itemIcons[5]);
            } else {
                viewHolder.image.setBackgroundResource(itemIcons[position]);
            }
        }

        viewHolder.text.setText(product.balance + "");

        // The bonus view is hidden explicitly when there is no bonus, so a recycled row never
        // keeps a previous product's "+N".
        if (product.returnBalance > 0) {
            viewHolder.textNum.setVisibility(View.VISIBLE);
            viewHolder.textNum.setText("+" + product.returnBalance);
        } else {
            viewHolder.textNum.setVisibility(View.GONE);
        }
        // The price is the recharge_currency string followed directly by getDollar(), with no
        // separator.
        viewHolder.textPrice.setText(PiE.Companion.getPieContext().getResources().getString(R.string.recharge_currency) + product.getDollar());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the position captured at bind time. It is the listener's job to act
                    // on it, for example by calling purchase.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        ProductViewHolder vh = new ProductViewHolder(view);

        if (layoutRes == R.layout.item_recharge_product_new) {
            // -1 is MATCH_PARENT width, and the height is itemHeight. The image is a square of
            // itemWidth minus 24dp; with the numbers above, 312 - 72 = 240px per side.
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, itemHeight));
            vh.image.setLayoutParams(new ConstraintLayout.LayoutParams(itemWidth - DensityUtil.dpToPx(16 * 1.5f), itemWidth- DensityUtil.dpToPx(16 * 1.5f)));
        } else {
            vh.image.setVisibility(View.GONE);
        }

        return vh;
    }



    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }

}
