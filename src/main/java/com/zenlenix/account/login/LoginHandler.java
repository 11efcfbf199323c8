/*
 * Provider handler contract: startLogin launches, onActivityResult receives forwarded results,
 * release detaches.
 */
package com.zenlenix.account.login;

import android.app.Activity;
import android.content.Intent;

public interface LoginHandler {
    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void startLogin(Activity activity);
}
