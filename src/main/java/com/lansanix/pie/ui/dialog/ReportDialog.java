/*
 * Shows a titled list of report reasons from the profile_report_reasons array; tapping one builds
 * a ReportRequest for the user and scene and turns the answer into a toast, while Cancel only
 * closes the list.
 */
package com.lansanix.pie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lansanix.pie.R;
import com.lansanix.pie.requests.ReportRequest;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.util.ToastUtils;

/**
 * Shows itself on creation: the user picks a reason, which is reported (security_report) against
 * the user in the given scene (sceneType; reportId is the room or group, may be empty).
 */
public class ReportDialog {

    public ReportDialog(final Context context, final String userId, final String reportId, final short sceneType) {
        // Read once and captured by the click handler, so the tapped index maps to the same text
        // that is sent.
        final String[] reasons = context.getResources().getStringArray(R.array.profile_report_reasons);
        new AlertDialog.Builder(context)
                .setTitle(R.string.profile_report_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends both the reason text and its one-based number: the first reason
                        // goes as "1" and the third as "3".
                        new ReportRequest(new ReportRequest.Param(userId, sceneType, reasons[which], String.valueOf(which + 1), reportId),
                                new SimpleCodeCallBack() {
                                    @Override
                                    public void onSuccess(int code) {
                                        // Only code 0 counts as sent; any other code shows the
                                        // same failure toast as onFailed.
                                        ToastUtils.show(code == 0 ? R.string.profile_report_sent : R.string.request_fail);
                                    }

                                    @Override
                                    public void onFailed() {
                                        ToastUtils.show(R.string.request_fail);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
