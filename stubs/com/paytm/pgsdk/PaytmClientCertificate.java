// Stand-in for the PayTM PG SDK's PaytmClientCertificate (PayTM payments are not rebuilt here).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
    public PaytmClientCertificate(String password, String fileName) {
    }
}
