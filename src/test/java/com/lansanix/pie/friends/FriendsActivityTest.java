package com.lansanix.pie.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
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

/** The friend list (type 0): friends from the server, A–Z, and the local search by nickname. */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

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
        assertEquals(List.of("anna", "Mike", "Zoe"), names(list));
        TestServer.idle(500);

        EditText search = activity.findViewById(R.id.friend_search_edit);
        search.setText("mik");
        TestServer.idle(200);
        assertEquals(List.of("Mike"), names(list));
        search.setText("nobody");
        assertEquals("-1", ((IndexedItem) ((FriendListAdapter) list.getAdapter()).getData().get(0)).key);
        search.setText("");
        assertTrue(names(list).containsAll(List.of("anna", "Mike", "Zoe")));
    }
}
