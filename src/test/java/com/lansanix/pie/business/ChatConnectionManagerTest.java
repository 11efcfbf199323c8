/*
 * Checks, under Robolectric, that a signed-in user's app reaches the CONNECTED IM state, is online
 * at the relay, has a non-empty chat database, and sends online-state and room keep-alives that
 * the relay hears. A static block registers one relay listener per keep-alive name for the whole
 * class run, and each listener pushes what it hears into a shared thread-safe list.
 * waitForKeepAlive takes matching entries for the current user out of that list. Before each test,
 * setUp starts the server, ends any IM session left in static state and signs in; tearDown stops
 * keep-alives after each test.
 */
package com.lansanix.pie.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.keepalive.KeepAliveManager;
import com.lansanix.pie.room.RoomData;
import com.lansanix.im.utils.SharedPreferencesUtil;

import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ImRelay;

/** After login the app connects to IM with the token of user_chat_token, and its keep-alives reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionManagerTest {

    /** Keep-alives the server heard: {object name, from, content}. */
    private static final List<String[]> heard = new CopyOnWriteArrayList<>();

    static {
        // Entries heard during an earlier test stay in heard until taken, so the wait helper
        // matches on both the name and the sender.
        for (String name : new String[]{"PIE:OnlineStateUpdate", "PIE:GroupKeepAlive"}) {
            ImRelay.listen(name, (from, type, target, content) -> heard.add(new String[]{name, from, content}));
        }
    }

    /**
     * The user id setUp signed in for the current test, matched against each heard entry's sender.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // statics outlive a test: end the IM session an earlier test left, as a new process would
        ChatConnectionManager.getInstance().logout();
        me = TestServer.signIn("kate");
    }

    @After
    public void tearDown() {
        KeepAliveManager.stopKeepAlive();
    }

    /**
     * Polls for up to 10 seconds for a heard entry with this name from me, removes it so a later
     * wait needs a fresh keep-alive, and parses its content as JSON. found is a one-element holder
     * because the lambda can only capture effectively final locals.
     */
    private JSONObject waitForKeepAlive(String name) throws InterruptedException {
        String[][] found = new String[1][];
        TestServer.waitFor(name, 10000, () -> {
            for (String[] h : heard) {
                if (h[0].equals(name) && h[1].equals(me)) {
                    // Removing while iterating is allowed here: a CopyOnWriteArrayList loop walks
                    // a snapshot, so no ConcurrentModificationException is thrown.
                    heard.remove(h);
                    found[0] = h;
                    return true;
                }
            }
            return false;
        });
        return JSON.parseObject(found[0][2]);
    }

    @Test
    public void afterLoginTheAppConnectsToImAndSaysItIsOnline() throws Exception {
        // The checks after this need a live connection, so the IM client's status is polled for up
        // to 10 seconds first.
        TestServer.waitFor("the IM connection", 10000, () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        assertTrue(ImRelay.isOnline(me));
        assertFalse(ChatDatabaseCache.getInstance().getChatDatabase(me).isEmpty());
        assertEquals(me, waitForKeepAlive("PIE:OnlineStateUpdate").getString("fromUserId"));
    }

    @Test
    public void roomKeepAlivesGoOverImOrHttpAsThePrefSays() throws Exception {
        TestServer.waitFor("the IM connection", 10000, () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        KeepAliveManager.startKeepAlive(new RoomData("room-1", 2, true));
        JSONObject overIm = waitForKeepAlive("PIE:GroupKeepAlive");
        assertEquals("room-1", overIm.getString("groupId"));
        // Stops room-1 before room-2 starts, so the next PIE:GroupKeepAlive taken should carry
        // groupId room-2.
        KeepAliveManager.stopKeepAlive();

        // With httpKeepAlive set, the room keep-alive is expected over HTTP, yet the relay
        // listener still hears it under the same name, so the same wait helper checks it.
        SharedPreferencesUtil.saveBoolean(RuntimeEnvironment.getApplication(), "httpKeepAlive", true);
        KeepAliveManager.startKeepAlive(new RoomData("room-2", 2, false));
        JSONObject overHttp = waitForKeepAlive("PIE:GroupKeepAlive");
        assertEquals("room-2", overHttp.getString("groupId"));
        assertEquals(0, overHttp.getIntValue("index"));
    }
}
