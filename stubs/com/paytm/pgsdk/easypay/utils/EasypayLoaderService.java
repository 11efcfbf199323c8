// Stand-in for PayTM EasyPay's EasypayLoaderService (PayTM payments are not rebuilt here), with the
// members the decompiled easypay pieces in the tree call under their obfuscated names (a_2 = its
// listener, a = set the listener). It loads nothing.
package com.paytm.pgsdk.easypay.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EasypayLoaderService extends Service {
    public interface a_2 {
    }

    private a_2 listener;

    public EasypayLoaderService() {
    }

    public EasypayLoaderService(a_2 listener) {
        this.listener = listener;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
