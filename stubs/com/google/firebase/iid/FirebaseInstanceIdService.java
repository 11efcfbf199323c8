// Stand-in for Firebase's FirebaseInstanceIdService (Firebase push is not rebuilt here): a service
// that no instance id ever reaches, so onTokenRefresh is only called by whoever calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
