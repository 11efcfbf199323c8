/*
 * Keeps pending Google and PayTM purchase submissions as JSON arrays in preferences under the keys
 * "google_pay" and "paytm_pay", and retries them on one background thread. init, submitGoogle and
 * submitPayTM reload a stored list and hand its first entry to a SubmitThread on the executor.
 * Google entries then follow one another through onSubmitFinished until the in-memory queue is
 * empty, while each PayTM task sends only the head of its list. Callers store entries with submit
 * and drop them with remove; one created order is kept apart in OrderInfoStore. Without a context
 * from init the list loads return null and saves return false, and without setConfig each worker
 * run logs and stops.
 */
package com.evdeno.sdks.libpayment.remedy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evdeno.sdks.libpayment.api.server.PayTMAPI;
import com.evdeno.sdks.libpayment.bean.OrderInfo;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;
import com.evdeno.sdks.libpayment.remedy.bean.GoogleSubmit;
import com.evdeno.sdks.libpayment.remedy.bean.PayTMSubmit;
import com.evdeno.sdks.libpayment.remedy.bean.SubmitBase;
import com.evdeno.sdks.libpayment.remedy.google.GoogleSubmitHandler;
import com.evdeno.sdks.libpayment.util.LogUtil;
import com.evdeno.sdks.libpayment.util.OrderInfoStore;
import com.evdeno.sdks.libpayment.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RechargeRemedyManager {

    /**
     * Set once by init; every preference read and write in this class goes through it.
     */
    private Context context;
    /**
     * In-memory Google queue loaded from preferences; index 0 is the entry being sent, and
     * onSubmitFinished drops it before taking the next.
     */
    private ArrayList<GoogleSubmit> googleSubmits;
    /**
     * Reloaded from preferences on each submitPayTM call; only its first entry is sent.
     */
    private ArrayList<PayTMSubmit> payTmSubmits;
    /**
     * Replaced with a new GoogleSubmitHandler for each Google order.
     */
    private RemedySubmitter submitter;
    /**
     * Checked for null before each call; onProgress is posted to the main thread, onResult runs on
     * the thread that delivered the callback.
     */
    private RemedyProgressListener progressListener;

    /**
     * The primary account serves Google orders (merchant id and app id check), the secondary one
     * serves PayTM (merchant id and API key).
     */
    private RemedyConfig remedyConfig;
    /**
     * Volatile because the executor thread writes it and callers read it. While true, new Google
     * orders are added to the in-memory queue instead of the stored list being reloaded. Only the Google
     * path sets it; it is cleared when the Google queue runs empty or there is no config.
     */
    private volatile boolean running;

    /**
     * Runs the SubmitThread tasks one at a time, in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Holder idiom: the JVM builds the instance lazily and once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final RechargeRemedyManager instance = new RechargeRemedyManager();
    }

    private RechargeRemedyManager() {
    }

    public static RechargeRemedyManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only the first context is kept; later calls just retry the stored orders.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }

        // Retries what earlier runs left in preferences; each call returns at once when its stored
        // list is empty.
        submitGoogle(null);
        submitPayTM(null);
    }

    public void setConfig(RemedyConfig config) {
        remedyConfig = config;
    }

    /**
     * Starts submitting the stored Google orders when idle, otherwise queues the given one.
     */
    public synchronized void submitGoogle(GoogleSubmit googleSubmit) {
        if (!running) {
            // The queue is replaced by the stored list, so an entry passed while idle is sent only
            // if it was already saved through submit.
            googleSubmits = (ArrayList<GoogleSubmit>) loadGoogleSubmits();
            if (googleSubmits == null || googleSubmits.size() == 0) {
                return;
            }

            // Set under the lock before the task runs, so a second call arriving first queues in
            // memory instead of starting another run.
            running = true;
            // Only the head is handed off; later entries are reached through onSubmitFinished.
            executor.execute(new SubmitThread(googleSubmits.get(0), "google_pay"));
        } else {
            if (googleSubmit != null) {
                googleSubmits.add(googleSubmit);
            }
        }
    }

    public void submitPayTM(PayTMSubmit payTMSubmit) {
        if (!running) {
            // The passed payTMSubmit is not used; only an entry already saved through submit is
            // sent, and only the head of the list.
            payTmSubmits = (ArrayList<PayTMSubmit>) loadPayTMSubmits();
            if (payTmSubmits == null || payTmSubmits.size() == 0) {
                return;
            }

            // Unlike the Google path this does not set running, and nothing in this run goes on to
            // the remaining entries.
            executor.execute(new SubmitThread(payTmSubmits.get(0), "paytm_pay"));
        } else {
            // The Google flag does not cover PayTM, so the stored list is sent here as well.
            payTmSubmits = (ArrayList<PayTMSubmit>) loadPayTMSubmits();
            if (payTmSubmits != null && payTmSubmits.size() > 0) {
                executor.execute(new SubmitThread(payTmSubmits.get(0), "paytm_pay"));
            }
        }
    }

    /**
     * Carries one entry and its tag to the executor; it is run there as a Runnable and never
     * started as a thread of its own.
     */
    class SubmitThread extends Thread {

        public SubmitBase submit;
        public String type;

        public SubmitThread(SubmitBase submit, String type) {
            this.submit = submit;
            this.type = type;
        }

        @Override
        public void run() {

            // "paymentwall_pay" and any unknown tag do nothing.
            switch (type) {
                case "google_pay":
                    // Repeats on the worker thread the value submitGoogle already set under the
                    // lock.
                    running = true;
                    submitGoogleOrder((GoogleSubmit) submit);
                    break;

                case "paymentwall_pay":
                    break;

                case "paytm_pay":
                    submitPayTMOrder((PayTMSubmit) submit);
                    break;
            }
        }

        private void submitGoogleOrder(final GoogleSubmit submit) {
            if (remedyConfig == null) {
                LogUtil.logError("RechargeRemedyManager", "submit google order failed, mRechargeRemedyConfig == null");
                // Clearing the flag makes the next submitGoogle reload the stored list instead of
                // queueing in memory.
                running = false;
                return;
            } else {
                LogUtil.logError("RechargeRemedyManager", "submit google order failed, mRechargeRemedyConfig != null");
            }
            submitter = new GoogleSubmitHandler();
            submitter.submit(remedyConfig.getPrimary().getMerchantId(), submit, new RemedyCallback() {
                @Override
                public void onComplete(SubmitBase submit) {
                    // onComplete passes false, so onSubmitFinished writes the entry back after
                    // removing it.
                    onSubmitFinished(false, submit, "google_pay");
                }

                @Override
                public void onProgress(SubmitBase submit_progress, final double progress, final String productAppId) {
                    // Progress reaches the listener only when positive and reported for the
                    // primary app id, and is posted to the main looper.
                    if (progress > 0 && productAppId != null && !TextUtils.isEmpty(productAppId) && productAppId.equals(remedyConfig.getPrimary().getAppId())) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressListener != null) {
                                    progressListener.onProgress(progress);
                                }
                            }
                        });
                    }

                    // onResult needs only a non-null app id, not a match, and fires for entries
                    // marked first, using the outer submit rather than submit_progress.
                    if (progress > 0 && productAppId != null && submit.isFirst()) {
                        if (progressListener != null) {
                            progressListener.onResult(productAppId, submit.getLocalProductId());
                        }
                    }
                    // Runs on every onProgress call whatever the value; true means the entry is
                    // removed from storage and not saved back.
                    onSubmitFinished(true, submit_progress, "google_pay");
                }
            });
        }

        private void submitPayTMOrder(final PayTMSubmit submit) {
            if (remedyConfig == null) {
                LogUtil.logError("RechargeRemedyManager", "submit paytm order failed, mRechargeRemedyConfig == null");
                // Returns without touching running, unlike the Google path.
                return;
            }
            final Bundle bundle = new Bundle();
            // Copies the stored response map into a Bundle; each value is cast to String, so a
            // non-string value throws ClassCastException.
            Set<String> keys = submit.getPaytmResponse().keySet();
            for (String key : keys) {
                bundle.putString(key, (String) submit.getPaytmResponse().get(key));
            }

            // Sends the copied response with the secondary account's merchant id and API key.
            PayTMAPI.sendPaySuccess(remedyConfig.getSecondary().getMerchantId(), remedyConfig.getSecondary().getApiKey(), bundle, new PayTMAPI.PaySuccessListener() {
                @Override
                public void onSuccess(SubmitOrderBean submitOrderBean) {
                    // Removal matches on serial id, so this ORDERID value must equal the stored
                    // entry's serial id for the entry to leave storage.
                    String orderId = bundle.getString("ORDERID");
                    RechargeRemedyManager.getInstance().remove("paytm_pay", new PayTMSubmit(orderId, submit.isFirst(), submit.getLocalProductId()));
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Log.e("RechargeRemedyManager", "PieLog onFailure errorCode:" + errorCode);
                    // Only these three error codes drop the entry; any other failure leaves it
                    // stored for the next init or submitPayTM.
                    if (errorCode == 6000006 || errorCode == 6000032 || errorCode == 6000033) {
                        RechargeRemedyManager.getInstance().remove("paytm_pay", new PayTMSubmit(submit.getRechargeSerialId(), submit.isFirst(), submit.getLocalProductId()));
                    }
                }
            });
        }

        /**
         * Updates storage and advances the queue under the manager's lock, then sends the next
         * entry outside it.
         */
        private void onSubmitFinished(boolean isSuccess, SubmitBase submit, String tag) {
            GoogleSubmit next;
            synchronized (RechargeRemedyManager.this) {
                if (tag.equals("google_pay")) {
                    removeGoogleSubmit((GoogleSubmit) submit);
                    // Remove-then-save moves an unfinished entry to the end of the stored list;
                    // without the remove, saveGoogleSubmit's duplicate check would leave it in
                    // place.
                    if (!isSuccess) {
                        LogUtil.logError("RechargeRemedyManager", "没有完成，需要再次添加到视频中");
                        saveGoogleSubmit((GoogleSubmit) submit);
                    }
                }

                // The head is dropped either way; with storage [A, B] and A completing, storage
                // becomes [B, A], memory [B], and B goes next.
                if (googleSubmits != null && googleSubmits.size() > 0) {
                    googleSubmits.remove(0);
                }
                // Clearing running lets the next submitGoogle reload from storage.
                if (googleSubmits == null || googleSubmits.size() == 0) {
                    running = false;
                    return;
                }
                next = googleSubmits.get(0);
            }

            // Called from the callback, so the next entry is sent on the thread that invoked it,
            // not necessarily the executor.
            submitGoogleOrder(next);
        }
    }

    /**
     * Rewrites the stored list without the first entry whose serial id matches; nothing is written
     * when storage is empty or no id matches.
     */
    private void removeGoogleSubmit(GoogleSubmit googleSubmit) {
        List<GoogleSubmit> googleSubmitList = loadGoogleSubmits();
        if (googleSubmitList == null || googleSubmitList.size() == 0) {
            return;
        }

        int size = googleSubmitList.size();
        for (int i = 0; i < size; i++) {
            GoogleSubmit temp = googleSubmitList.get(i);

            if (temp.getRechargeSerialId().equals(googleSubmit.getRechargeSerialId())) {
                googleSubmitList.remove(i);
                String jsonString = JSON.toJSONString(googleSubmitList);
                LogUtil.logError("RechargeRemedyManager", "删除之后的json - 长度 ： " + googleSubmitList.size());

                PreferenceUtil.put(context, "google_pay", jsonString);
                // The break is needed: size was read before the removal, so going on would index
                // past the shortened list.
                break;
            }
        }
    }

    /**
     * Same removal as for Google, on the "paytm_pay" list.
     */
    private void removePayTMSubmit(PayTMSubmit paymentWallSubmit) {
        List<PayTMSubmit> paytmSubmitList = loadPayTMSubmits();
        if (paytmSubmitList == null || paytmSubmitList.size() == 0) {
            return;
        }

        int size = paytmSubmitList.size();
        for (int i = 0; i < size; i++) {
            PayTMSubmit temp = paytmSubmitList.get(i);

            if (temp.getRechargeSerialId().equals(paymentWallSubmit.getRechargeSerialId())) {
                paytmSubmitList.remove(i);
                String jsonString = JSON.toJSONString(paytmSubmitList);
                LogUtil.logError("RechargeRemedyManager", "删除之后的json - 长度 ： " + paytmSubmitList.size());

                PreferenceUtil.put(context, "paytm_pay", jsonString);
                break;
            }
        }
    }

    /**
     * Returns false with no context, true without writing when the serial id is already stored,
     * else the result of PreferenceUtil.put.
     */
    private boolean saveGoogleSubmit(GoogleSubmit googleSubmit) {
        if (context == null) {
            return false;
        }

        ArrayList<GoogleSubmit> googleSubmitList = (ArrayList<GoogleSubmit>) loadGoogleSubmits();
        if (googleSubmitList == null) {
            googleSubmitList = new ArrayList<GoogleSubmit>();
        }
        int size = googleSubmitList.size();
        for (int i = 0; i < size; i++) {
            GoogleSubmit temp = googleSubmitList.get(i);
            if (temp.getRechargeSerialId().equals(googleSubmit.getRechargeSerialId())) {
                return true;
            }
        }

        googleSubmitList.add(googleSubmit);
        String jsonString = JSON.toJSONString(googleSubmitList);
        LogUtil.logError("RechargeRemedyManager", "添加之后的json 长度 ： " + googleSubmitList.size() + "，添加的内容：" + googleSubmit);
        return PreferenceUtil.put(context, "google_pay", jsonString);
    }

    /**
     * Same append-and-rewrite as saveGoogleSubmit, on the "paytm_pay" list.
     */
    private boolean savePayTMSubmit(PayTMSubmit paytmSubmit) {
        if (context == null) {
            return false;
        }

        ArrayList<PayTMSubmit> paytmSubmitList = (ArrayList<PayTMSubmit>) loadPayTMSubmits();
        if (paytmSubmitList == null) {
            paytmSubmitList = new ArrayList<PayTMSubmit>();
        }
        int size = paytmSubmitList.size();
        for (int i = 0; i < size; i++) {
            PayTMSubmit temp = paytmSubmitList.get(i);
            if (temp.getRechargeSerialId().equals(paytmSubmit.getRechargeSerialId())) {
                return true;
            }
        }

        paytmSubmitList.add(paytmSubmit);
        String jsonString = JSON.toJSONString(paytmSubmitList);
        LogUtil.logError("RechargeRemedyManager", "添加之后的json 长度 ： " + paytmSubmitList.size() + "，添加的内容：" + paytmSubmit);
        LogUtil.logError("RechargeRemedyManager", "PieLog sp存储内容 result_paytm： " + jsonString);

        return PreferenceUtil.put(context, "paytm_pay", jsonString);
    }

    /**
     * Returns null with no context or an empty stored value, otherwise a newly parsed list that
     * changes storage only once written back.
     */
    private List<GoogleSubmit> loadGoogleSubmits() {
        if (context == null) {
            return null;
        }

        String string = (String) PreferenceUtil.getAllPreferences(context).get("google_pay");
        if (string == null || TextUtils.isEmpty(string)) {
            return null;
        }

        List<GoogleSubmit> googleSubmitList = JSON.parseArray(string, GoogleSubmit.class);
        LogUtil.logError("RechargeRemedyManager", "操作之前的json - 长度：" + googleSubmitList.size());
        return googleSubmitList;
    }

    private List<PayTMSubmit> loadPayTMSubmits() {
        if (context == null) {
            return null;
        }
        String string = (String) PreferenceUtil.getAllPreferences(context).get("paytm_pay");
        LogUtil.logError("RechargeRemedyManager", "PieLog 取出的数据 queryPayTMList，paytm_recharge：" + string);
        if (string == null || TextUtils.isEmpty(string)) {
            return null;
        }

        List<PayTMSubmit> payTMSubmitList = JSON.parseArray(string, PayTMSubmit.class);
        LogUtil.logError("RechargeRemedyManager", "操作之前的json - 长度：" + payTMSubmitList.size());

        if (payTMSubmitList.size() > 0) {
            LogUtil.logError("RechargeRemedyManager", "PieLog 取出的数据 queryPayTMList，paytm_recharge, RechargeSerialId："
                    + payTMSubmitList.get(0).getRechargeSerialId() + " response:" + payTMSubmitList.get(0).getPaytmResponse());
        }
        return payTMSubmitList;
    }

    /**
     * onResult receives the product app id and the stored entry's local product id.
     */
    public interface RemedyProgressListener {
        void onProgress(double progress);

        void onResult(String productAppId, int localProductId);
    }

    /**
     * 保存订单信息
     */
    public synchronized boolean saveOrderInfo(OrderInfo orderInfo) {
        LogUtil.logError("RechargeRemedyManager", "需要持久化一条创建的订单 - " + orderInfo.getLocalProductId());
        // Stored under the key orderInfoName, which getSavedOrderInfo reads back.
        String jsonString = JSON.toJSONString(orderInfo);
        return OrderInfoStore.save(context, "orderInfoName", jsonString);
    }

    /**
     * Only stores the entry for a later retry; nothing is sent here. "g_pay" and "paymentwall_pay"
     * return true without storing, unknown tags false.
     */
    public synchronized boolean submit(String tag, SubmitBase submit) {

        switch (tag) {
            case "google_pay":
                return saveGoogleSubmit((GoogleSubmit) submit);

            case "g_pay":
                return true;

            case "paymentwall_pay":
                return true;

            case "paytm_pay":
                return savePayTMSubmit((PayTMSubmit) submit);
        }

        return false;
    }

    /**
     * Deletes by serial id from the stored list for the tag; the in-memory Google queue is left as
     * it is.
     */
    public synchronized void remove(String tag, SubmitBase submit) {
        switch (tag) {
            case "google_pay":
                removeGoogleSubmit((GoogleSubmit) submit);
                break;

            case "paytm_pay":
                removePayTMSubmit((PayTMSubmit) submit);
                break;
        }
    }

    /**
     * 删除订单信息
     */
    public synchronized boolean deleteOrderInfo() {
        LogUtil.logError("RechargeRemedyManager", "删除持久化一条创建的订单 - ");
        return OrderInfoStore.delete(context);
    }

    /**
     * 获取本地存储的订单信息
     */
    public String getSavedOrderInfo() {
        // Returns null with no context, and also for an empty stored value.
        if (context == null) {
            return null;
        }

        Map<String, ?> maps = OrderInfoStore.load(context);
        String string = (String) maps.get("orderInfoName");
        if (string == null || TextUtils.isEmpty(string)) {
            return null;
        }

        return string;
    }
}
