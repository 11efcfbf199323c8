// Stand-in for Facebook Account Kit's AccountKitActivity (Account Kit is not rebuilt here). It shows
// nothing: it finishes at once with a login made up on this device, an authorization code kept
// stable per device and login type (so the app's server sees the same account on every login).
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE,
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        SharedPreferences prefs = getSharedPreferences("standin_accountkit", MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        String type = configuration == null ? LoginType.PHONE.name() : configuration.getLoginType().name();
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult("ak-" + type.toLowerCase() + "-" + deviceId, null, false));
        setResult(RESULT_OK, data);
        finish();
    }
}
