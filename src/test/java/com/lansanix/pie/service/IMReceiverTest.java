/*
 * Sends messages into the app over the IM relay and checks what each handler does. setUp ends any
 * IM session a previous test left, signs in, waits for the Rong client to report CONNECTED,
 * registers this test on the default EventBus and puts SettingActivity in front. A friend request
 * must be recorded in FriendApplyManager, posted as a Message holding a FriendAddMessage, and
 * produce one notification. A system mail must be stored through the DAO and notified. A disable
 * message must return to LoginActivity, log out and show the account_forbid toast.
 */
package com.lansanix.pie.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.pie.PiE;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.business.ChatConnectionManager;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.login.LoginActivity;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.zzz.setting.SettingActivity;
import com.zenlenix.account.AccountManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ImRelay;

/** Messages the server pushes over IM reach their handlers: a friend request, a system mail, a ban. */
@RunWith(RobolectricTestRunner.class)
public class IMReceiverTest {

    /**
     * Filled by onMessage; with EventBus's default thread mode that runs on whichever thread
     * posts, and the tests read it only inside waitFor.
     */
    private final List<Message> posted = new ArrayList<>();
    private String me;

    @Subscribe
    public void onMessage(Message message) {
        // Records every Message posted to the default EventBus while this instance is registered.
        posted.add(message);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // statics outlive a test: end the IM session an earlier test left, as a new process would
        ChatConnectionManager.getInstance().logout();
        me = TestServer.signIn("ivy");
        TestServer.waitFor("the IM connection", 10000, () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // Registration comes after the connection is up and before any message is sent, so a
        // posted Message can't arrive unobserved.
        EventBus.getDefault().register(this);
        // the app is in the foreground: IMReceiver notifies rather than pops up
        Robolectric.buildActivity(SettingActivity.class).setup();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is static, so without this it would keep delivering to this
        // instance in later tests.
        EventBus.getDefault().unregister(this);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs are read as alternating keys and values, keys cast to String; LinkedHashMap keeps
        // them in the given order.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts every notification the shadow manager has recorded; each test expects exactly 1.
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void aFriendRequestIsRecordedPostedAndNotified() throws Exception {
        String other = TestServer.newUser("jack");
        // The extras name other as the sender, which is what the findApply(other, me) wait looks
        // for.
        ImRelay.sendPrivate(other, me, "PIE:FriendAdd", map("fromUserId", other, "fromUserName", "jack", "fromUserPic", ""));

        TestServer.waitFor("the recorded request", 10000, () -> FriendApplyManager.getInstance().findApply(other, me) != null);
        TestServer.waitFor("the posted message", 10000, () -> posted.stream().anyMatch(m -> m.getContent() instanceof FriendAddMessage));
        TestServer.waitFor("the notification", 10000, () -> notifications() == 1);
    }

    @Test
    public void aSystemMailIsStoredAndNotified() throws Exception {
        ImRelay.sendPrivate(ImRelay.SERVER_ID, me, "PIE:SystemInMail",
                map("inMailType", 1, "showtype", 1, "title", "Welcome", "param", "hello", "pushId", "mail-1", "st", 1234L));

        TestServer.waitFor("the stored mail", 10000, () -> !PiE.Companion.getDaoSession().getMessageInfoDao().loadAll().isEmpty());
        // Index 0 is taken as this test's mail, the first row the wait above found.
        MessageInfo mail = PiE.Companion.getDaoSession().getMessageInfoDao().loadAll().get(0);
        assertEquals("Welcome", mail.getTitle());
        assertEquals("mail-1", mail.getPushId());
        assertEquals(me, mail.getUserId());
        TestServer.waitFor("the notification", 10000, () -> notifications() == 1);
    }

    @Test
    public void aDisabledAccountEndsTheSession() throws Exception {
        ImRelay.sendPrivate(ImRelay.SERVER_ID, me, "PIE:UserDisable", map());

        // The disable message alone, with no server request, must bring the app back to
        // LoginActivity.
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // The expected text is resolved from account_forbid through the app's own context, so it
        // matches whatever language the resources use.
        assertEquals(PiE.Companion.getPieContext().getString(com.lansanix.pie.R.string.account_forbid), ShadowToast.getTextOfLatestToast());
    }
}
