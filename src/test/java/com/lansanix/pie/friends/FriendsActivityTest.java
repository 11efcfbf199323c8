/*
 * Exercises FriendsActivity in three modes chosen by its type extra: 0 lists friends A to Z with a
 * local search, 2 picks a friend to invite into an audio room, and 11 picks a friend for a group
 * while leaving its members out. Friends are made with mutual friend_apply calls through
 * OtherClient, and FriendListManager is cleared afterwards so the screen loads the new list. Each
 * invite is checked from the receiver's side. takes signs the receiver in to the IM relay over
 * HTTP and polls its messages. The tests add up successive polls until the expected message name
 * appears.
 */
package com.lansanix.pie.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lansanix.pie.R;
import com.alibaba.fastjson.JSON;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.zzz.home.fragment.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stubserver.Sessions;

/** The friend list (type 0): A–Z and the local search; the invite pickers for a room (2) and a group (11). */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ShadowSettings.setCanDrawOverlays(true); // the invites need the overlay permission granted
    }

    /** Makes each named user the self's friend (follows both ways); their ids. */
    private static List<String> befriend(String self, String... names) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            String friend = TestServer.newUser(name);
            OtherClient.call(friend, "friend_apply", "friend_user", self);
            OtherClient.call(self, "friend_apply", "friend_user", friend);
            ids.add(friend);
        }
        FriendListManager.getInstance().clear();
        return ids;
    }

    /** Opens the picker of that type, waits for the names, ticks the named friend and confirms. */
    private FriendsActivity pick(int type, String id, List<String> shown, String picked) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("type", type).putExtra("id", id);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_friends);
        TestServer.waitFor("the friends", 10000, () -> names(list).equals(shown));
        TestServer.idle(300);
        list.measure(0, 0);
        // A 1000 by 3000 pixel area is enough for the few rows these tests list to all get
        // holders.
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(names(list).indexOf(picked)).itemView.performClick();
        activity.findViewById(R.id.text_friend_ok).performClick();
        return activity;
    }

    /**
     * Turns the checked exception from a Callable into a RuntimeException, so takes can run inside
     * a waitFor condition.
     */
    private static String call(java.util.concurrent.Callable<String> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** What the user's IM client takes from the relay: its messages as JSON text. */
    private static String takes(String userId) throws Exception {
        String token = Sessions.open(userId);
        String imToken = JSON.parseObject(TestServer.post("user_chat_token", token)).getString("dataInfo");
        String session = JSON.parseObject(TestServer.post("im/connect", token, "imToken", imToken)).getJSONObject("dataInfo").getString("session");
        return JSON.parseObject(TestServer.post("im/poll", token, "imToken", imToken, "session", session)).getJSONObject("dataInfo").getString("messages");
    }

    @Test
    public void theRoomPickerInvitesTheTickedFriendAndReturnsToTheRoom() throws Exception {
        String self = TestServer.signIn("Me");
        List<String> ids = befriend(self, "Abe", "Bea");
        // dataInfo here is itself JSON text, so it is parsed a second time to read audioId.
        String roomId = JSON.parseObject(JSON.parseObject(TestServer.post("audio_add_v2", Sessions.open(self),
                "audio_name", "Den", "audio_type", "1")).getString("dataInfo")).getString("audioId");
        FriendsActivity activity = pick(2, roomId, List.of("Abe", "Bea"), "Bea");
        // Confirming the pick closes the picker.
        assertTrue(activity.isFinishing());
        String[] got = {""};
        // Each try appends the poll's text to got, so the roomId check below runs over everything
        // received, not just the last poll.
        TestServer.waitFor("the invite", 30000, () -> (got[0] += call(() -> takes(ids.get(1)))).contains("PIE:GroupInvite"));
        assertTrue(got[0].contains(roomId));
        // After inviting, the picker also starts the audio room.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void theGroupPickerLeavesMembersOutAndInvitesTheTickedFriend() throws Exception {
        String self = TestServer.signIn("Me");
        List<String> ids = befriend(self, "Abe", "Bea");
        String groupId = OtherClient.createGroup(self, "Cats");
        // Bea is made a group member, so the type 11 picker is expected to list only Abe.
        OtherClient.call(ids.get(1), "group_join", "group_id", groupId);
        FriendsActivity activity = pick(11, groupId, List.of("Abe"), "Abe");
        assertTrue(activity.isFinishing());
        String[] got = {""};
        TestServer.waitFor("the invite", 30000, () -> (got[0] += call(() -> takes(ids.get(0)))).contains("PIE:GroupUserInviteFriend"));
        assertTrue(got[0].contains(groupId));
    }

    @Test
    public void aFriendTickedBeforeTheMembersAreLeftOutIsTheOneInvited() throws Exception {
        String self = TestServer.signIn("Me");
        List<String> ids = befriend(self, "Abe", "Bea", "Cid", "Dan");
        String groupId = OtherClient.createGroup(self, "Cats");
        OtherClient.call(ids.get(1), "group_join", "group_id", groupId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("type", 11).putExtra("id", groupId);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_friends);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Steps the main looper one task at a time and sleeps 20 ms when it is idle so background
        // work can post. It stops at the first moment four names are listed, and the assert fails
        // the test after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; names(list).size() != 4; ) { // a task at a time, while Bea is still listed
            assertTrue("the friends", System.currentTimeMillis() < end);
            if (main.isIdle()) Thread.sleep(20); else main.runOneTask();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(names(list).indexOf("Cid")).itemView.performClick(); // before the member is left out
        // Worked case: Cid is at position 2 among Abe, Bea, Cid, Dan, and at position 1 once Bea
        // is removed. The invite to ids.get(2) below shows the tick stayed with Cid, not with Dan,
        // who now sits at position 2.
        TestServer.waitFor("the member left out", 10000, () -> names(list).equals(List.of("Abe", "Cid", "Dan")));
        activity.findViewById(R.id.text_friend_ok).performClick();
        String[] got = {""};
        TestServer.waitFor("the invite", 30000, () -> (got[0] += call(() -> takes(ids.get(2)))).contains("PIE:GroupUserInviteFriend"));
        assertTrue(got[0].contains(groupId));
    }

    /**
     * Reads each adapter item's letter field as the row's name, which is the value every assertion
     * in this class compares.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((FriendListAdapter) list.getAdapter()).getData()) names.add(((IndexedItem) item).letter);
        return names;
    }

    @Test
    public void friendsShowFromAToZAndTheSearchFindsOne() throws Exception {
        String self = TestServer.signIn("Me");
        for (String name : new String[]{"Zoe", "anna", "Mike"}) {
            String friend = TestServer.newUser(name);
            OtherClient.call(friend, "friend_apply", "friend_user", self);
            OtherClient.call(self, "friend_apply", "friend_user", friend);
        }
        FriendListManager.getInstance().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("type", 0);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_friends);
        TestServer.waitFor("the friends", 10000, () -> names(list).size() == 3);
        // Sorting ignores case: "anna" comes before "Mike" and "Zoe", whereas a plain String sort
        // would put lowercase "anna" last.
        assertEquals(List.of("anna", "Mike", "Zoe"), names(list));
        TestServer.idle(500);
        TestServer.layOut(activity); // the rows show beside a narrow A-Z bar
        assertTrue(TestServer.onScreen(list.getChildAt(0).findViewById(R.id.item_friend_name)));
        // The A-Z sidebar must stay under 200 px wide so the rows keep room beside it.
        assertTrue(activity.findViewById(R.id.country_sidebar).getWidth() < 200);

        EditText search = activity.findViewById(R.id.friend_search_edit);
        search.setText("mik");
        TestServer.idle(200);
        // The search matches part of a name regardless of case: "mik" finds "Mike".
        assertEquals(List.of("Mike"), names(list));
        search.setText("nobody");
        // With no match, the list is not empty: it holds one item whose key is "-1".
        assertEquals("-1", ((IndexedItem) ((FriendListAdapter) list.getAdapter()).getData().get(0)).key);
        search.setText("");
        // Clearing the search brings all three friends back; containsAll tolerates any extra items
        // the list may hold.
        assertTrue(names(list).containsAll(List.of("anna", "Mike", "Zoe")));
    }
}
