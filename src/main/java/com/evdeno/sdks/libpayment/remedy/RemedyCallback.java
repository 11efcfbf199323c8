/*
 * Reports back from a RemedySubmitter; the manager reads msg as an app id.
 */
package com.evdeno.sdks.libpayment.remedy;

import com.evdeno.sdks.libpayment.remedy.bean.SubmitBase;

public interface RemedyCallback {

    void onComplete(SubmitBase submit);

    void onProgress(SubmitBase submit, double progress, String msg);

}
