/*
 * Sends one stored entry under a merchant id and reports through the callback.
 */
package com.evdeno.sdks.libpayment.remedy;

import com.evdeno.sdks.libpayment.remedy.bean.SubmitBase;

public interface RemedySubmitter {

    void submit(String merchantId, SubmitBase submit, RemedyCallback callback);
}
