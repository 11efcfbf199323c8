/*
 * Shows the feedback screen, where one line of text displays the support mailbox in color. Tapping
 * the line copies the mailbox to the clipboard and shows a toast. It then opens an email draft
 * addressed to the mailbox, with the user's ID in the subject and a fill-in template as the body.
 */
package com.lansanix.pie.zzz.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    private void sendEmail(String[] recipients, String subject, String body) {
        // SENDTO with a bare mailto: URI limits the choice to apps that handle mail. The
        // recipients array goes in the EMAIL extra.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", recipients);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", body);
        // If no app can take the intent, nothing starts and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(getResources().getString(R.string.setting_feedback));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.feedback_email);
        final String mailbox = getResources().getString(R.string.company_mailbox);
        // Html.fromHtml renders the mailbox in a font color, placed between the two text
        // resources.
        textView.setText(Html.fromHtml(getResources().getString(R.string.feedback_email) + "<font color = '#5D9CEC'>" + mailbox + "</font>" + getResources().getString(R.string.feedback_click)));
        // The clipboard copy and toast come before the email attempt, so the user still has the
        // address when no mail app resolves.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) FeedbackActivity.this.getSystemService("clipboard")).setText(mailbox);
                ToastUtils.show(R.string.copy_to_clip_board);
                String[] recipients = {mailbox};
                String userId = PiE.Companion.getUser().getUserId();
                FeedbackActivity.this.sendEmail(recipients, FeedbackActivity.this.getResources().getString(R.string.feedback) + " " + userId, "* ID: " + userId + "\n* Registration type: \nPhone Number: \n* Description: \n");
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
