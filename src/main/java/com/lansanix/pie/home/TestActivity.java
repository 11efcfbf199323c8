/*
 * A screen that, when created, requests the first 100 nearby users with empty or zero filters and
 * logs which callback ran. The activity itself is passed as the request tag, and onClick starts a
 * new instance of the same activity.
 */
package com.lansanix.pie.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.NearbyUserListBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

public class TestActivity extends AppCompatActivity {

    /**
     * Each click adds another copy of this activity to the task, because the intent targets this
     * same class.
     */
    public void onClick(View view) {

        Intent intent = new Intent(this, TestActivity.class);
        startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        loadNearbyUsers();
    }

    private void loadNearbyUsers() {
        // Index 0 and length 100 ask for the first 100 users. Sex and distance are 0, and every
        // string filter is empty.
        new NearbyUserRequest(0, 100, "", "",
                0, "", 0, "", new BaseHttpCallback<BaseResponse<NearbyUserListBean>>() {

            @Override
            public void onSuccess(BaseResponse<NearbyUserListBean> response) {
                LogUtils2.logInfo("JDX========onSuccess");
            }

            @Override
            public void onFailed(int code) {
                LogUtils2.logInfo("JDX========code" + code);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                LogUtils2.logInfo("JDX========onException");
            }
        }, TestActivity.this);

    }
}
