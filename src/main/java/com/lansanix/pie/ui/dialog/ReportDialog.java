package com.lansanix.pie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lansanix.pie.R;
import com.lansanix.pie.requests.ReportRequest;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.util.ToastUtils;

/**
 * Reports a user: shows the reasons at once and sends the chosen one (security_report) with the
 * scene (1 video, 2 voice room, 7 group) and the room or group reported in.
 */
public class ReportDialog {
    public ReportDialog(Context context, final String userId, final String targetId, final short sceneType) {
        final String[] reasons = context.getResources().getStringArray(R.array.user_report_reasons);
        new AlertDialog.Builder(context)
                .setItems(reasons, (d, which) -> new ReportRequest(
                        new ReportRequest.Param(userId, sceneType, reasons[which], String.valueOf(which + 1), targetId),
                        new SimpleCodeCallBack() {
                            @Override
                            public void onSuccess(int code) {
                                ToastUtils.showToast(R.string.user_report_sent);
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.showToast(R.string.request_fail);
                            }
                        }))
                .show();
    }
}
