/*
 * Sends a stored Google purchase to the server and reports the result through RemedyCallback. The
 * purchase's signature, JSON, serial id and first flag go to SubmitOrderAPI.googleSubmitOrder, and
 * the listener then picks one of three outcomes: onProgress with the new balance and user id on a
 * complete reply, onProgress with balance -1 on error code 6000006, or onComplete for any other
 * error or an incomplete reply.
 */
package com.evdeno.sdks.libpayment.remedy.google;

import android.text.TextUtils;

import com.evdeno.sdks.libpayment.api.server.SubmitOrderAPI;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;
import com.evdeno.sdks.libpayment.remedy.RemedyCallback;
import com.evdeno.sdks.libpayment.remedy.RemedySubmitter;
import com.evdeno.sdks.libpayment.remedy.bean.GoogleSubmit;
import com.evdeno.sdks.libpayment.remedy.bean.SubmitBase;

public class GoogleSubmitHandler implements RemedySubmitter{
    @Override
    public void submit(final String token, SubmitBase submitBase, final RemedyCallback callback) {
        // Only a GoogleSubmit may be passed; any other SubmitBase subtype throws
        // ClassCastException here.
        final GoogleSubmit googleSubmit = (GoogleSubmit) submitBase;
        SubmitOrderAPI.googleSubmitOrder(token, googleSubmit.getSignature(),
                googleSubmit.getOriginalJson(), googleSubmit.getRechargeSerialId(), googleSubmit.isFirst(), new SubmitOrderAPI.Listener() {
                    @Override
                    public void onFailure(int code, String msg) {
                        //该错误码下以余额 -1 回调
                        if (code == 6000006) {
                            // No reply data exists on failure, so the user id passed is null.
                            callback.onProgress(googleSubmit,-1,null);
                        } else {
                            //其他错误
                            callback.onComplete(googleSubmit);
                        }
                    }
                    @Override
                    public void onSuccess(SubmitOrderBean data) {
                        // A reply counts as complete only when it, its data info and a non-empty
                        // recharge serial id are all present.
                        if (data != null && data.getDataInfo()!=null && data.getDataInfo().getRechargeSerialId()!=null
                                && !TextUtils.isEmpty(data.getDataInfo().getRechargeSerialId()) ) {
                            // The reported balance adds the returned balance to the current one,
                            // so 10.0 plus 2.5 gives 12.5.
                            double newBalance = data.getDataInfo().getCurrent().getBalance()+data.getDataInfo().getCurrent().getReturnBalance();
                            callback.onProgress(googleSubmit,newBalance, String.valueOf(data.getDataInfo().getUserId()));
                        }else {
                            //服务端返回的数据不完整
                            String serialId = (data != null && data.getDataInfo() != null)
                                    ? data.getDataInfo().getRechargeSerialId() : null;
                            // If the response is incomplete, complete with a copy under the stored
                            // serial id, so the stored entry is found and kept for a later run.
                            GoogleSubmit errorSubmit = new GoogleSubmit(googleSubmit.getRechargeSerialId(),
                                    googleSubmit.getOriginalJson(), googleSubmit.getSignature(), googleSubmit.isFirst(),googleSubmit.getLocalProductId());
                            callback.onComplete(errorSubmit);
                        }
                    }
                });
    }
}
