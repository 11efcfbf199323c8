/*
 * Reads and changes whether notifications are on for one group conversation through the
 * RongIMClient SDK, using the group id from the launching intent. loadNotificationStatus fetches
 * the current status into notificationStatus and checks the matching radio button, and until that
 * returns a value, taps on either row do nothing. Each row's click handler first updates the
 * radios and the field. updateNotificationStatus then sends the new value, reports it to the
 * calling screen on success, and rolls the radios and field back on error.
 */
package com.lansanix.pie.zzz.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.lansanix.pie.R;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.zzz.BaseActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class GroupSettingActivity extends BaseActivity {
    private String groupId;

    /**
     * Last known status, where value 1 is shown as open and any other value as closed. It stays
     * null until the first load returns a status.
     */
    Conversation.ConversationNotificationStatus notificationStatus;

    private RadioButton openRadio;
    private RadioButton closeRadio;


    /**
     * Sends the notificationStatus field, which the caller has already set. openNotice fills
     * the result extra, and the result is set only on success; on failure the previous state is restored.
     */
    private void updateNotificationStatus(final boolean openNotice) {
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupId, notificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        LogUtils2.logError("PiELog setConversationNotificationStatus success");
                        Intent intent = new Intent();
                        intent.putExtra("IS_NOTICE_NOT", openNotice);
                        // The calling screen receives code 3005 with IS_NOTICE_NOT true after
                        // notifications are turned on and false after they are turned off.
                        setResult(3005, intent);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        LogUtils2.logError("PiELog setConversationNotificationStatus failed");
                        // Restores the value the click handler replaced. For example, a failed
                        // attempt to open (openNotice true) sets the status back to 0 and checks
                        // the close radio again, while a failed close sets it back to 1.
                        notificationStatus = Conversation.ConversationNotificationStatus.setValue(openNotice ? 0 : 1);
                        openRadio.setChecked(!openNotice);
                        closeRadio.setChecked(openNotice);
                    }
                });
    }


    private void findViews() {
        openLayout = (ConstraintLayout) findViewById(R.id.open);
        closeLayout = (ConstraintLayout) findViewById(R.id.close);
        openRadio = (RadioButton) findViewById(R.id.radio_open);
        closeRadio = (RadioButton) findViewById(R.id.radio_close);
    }

    private void loadNotificationStatus() {
        RongIMClient.getInstance()
                .getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                if (conversationNotificationStatus != null) {
                                    int status = conversationNotificationStatus.getValue();
                                    notificationStatus= Conversation.ConversationNotificationStatus.setValue(status);
                                    // Value 1 checks the open radio, and every other value checks
                                    // close.
                                    if (notificationStatus.getValue() == 1) {
                                        openRadio.setChecked(true);
                                        closeRadio.setChecked(false);
                                    } else {
                                        openRadio.setChecked(false);
                                        closeRadio.setChecked(true);
                                    }
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
    }

    /**
     * The whole row, not only its radio button, handles taps for each choice.
     */
    private ConstraintLayout openLayout;

    private ConstraintLayout closeLayout;

    private void setClickListeners() {
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row of the choice already in effect, or tapping before the status
                // has loaded, sends nothing.
                if (notificationStatus == null
                        || notificationStatus.getValue() == 1)return;
                openRadio.setChecked(true);
                closeRadio.setChecked(false);
                notificationStatus = Conversation.ConversationNotificationStatus.setValue(1);
                updateNotificationStatus(true);
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A close is sent only when the current status is 1, and it sets the status to 0.
                if (notificationStatus == null
                        || notificationStatus.getValue() != 1)return;
                openRadio.setChecked(false);
                closeRadio.setChecked(true);
                notificationStatus = Conversation.ConversationNotificationStatus.setValue(0);
                updateNotificationStatus(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.group_settings);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        groupId = getIntent().getStringExtra("GROUP_ID");
        // findViews has to run first, since both the load callback and the click listeners use the
        // views it looks up.
        findViews();
        loadNotificationStatus();
        setClickListeners();
    }


}
