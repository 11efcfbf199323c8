package com.lansanix.pie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.module.home.fragment.record.RecordCategoryOrTagActivity;
import com.lansanix.pie.legacy.userCenter.followed.UserFollowedRoomActivity;
import com.zenlenix.account.AccountManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Sessions;

/** Tab 0's room lists and the list screens: each shows what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void tagAndFollowedRoomScreensListTheServersRooms() throws Exception {
        TestServer.signIn("Follower");
        String host = TestServer.newUser("Tagged host");
        String name = "Room of " + createRoom(host, "7");
        post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", host);

        Intent tag = new Intent().putExtra("tag_title", "Seven").putExtra("tag_id", "7");
        Activity tagged = Robolectric.buildActivity(TagActivity.class, tag).setup().get();
        TestServer.waitFor("the tagged room", 15000, () -> hasText(tagged.getWindow().getDecorView(), name));

        Intent followed = new Intent().putExtra("extra_uid", AccountManager.getInstance().getCurrentUserId());
        Activity rooms = Robolectric.buildActivity(UserFollowedRoomActivity.class, followed).setup().get();
        TestServer.waitFor("the followed room", 15000, () -> hasText(rooms.getWindow().getDecorView(), name));
    }

    @Test
    public void nearbyAndRecordScreensListWhatTheServerAnswers() throws Exception {
        TestServer.signIn("Neighbour");
        TestServer.newUser("Next door");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        String token = AccountManager.getInstance().getToken();
        int others = Math.min(20, Integer.parseInt(post("user_near", token, "index", "0").replaceAll(".*\"total\":\"(\\d+)\".*", "$1")));
        Activity nearby = Robolectric.buildActivity(NearByActivityV2_5_A.class).setup().get();
        TestServer.waitFor("the nearby users", 15000, () -> count(nearby.getWindow().getDecorView(), R.id.rv_nearby) >= others);
        TestServer.layOut(nearby);
        TextView first = ((RecyclerView) nearby.findViewById(R.id.rv_nearby)).getChildAt(0).findViewById(R.id.tv_name);
        assertTrue(first.getText().length() > 0 && TestServer.onScreen(first)); // the rows show

        Activity records = Robolectric.buildActivity(RecordCategoryOrTagActivity.class).setup().get();
        TestServer.idle(1500);
        assertEquals(0, count(records.getWindow().getDecorView(), R.id.record_category_or_tag_list));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void tabZeroListsTheServersRoomsGroupsAndRankingAndAnAlbumOpensItsPage() throws Exception {
        TestServer.signIn("Listener");
        String liveHost = TestServer.newUser("Live host");
        String albumHost = TestServer.newUser("Album host");
        newRoom(liveHost, "1", "");
        String albumId = newRoom(albumHost, "3", "");
        post("group_create", Sessions.open(liveHost), "group_attr", "{\"1\":\"Hot group of " + liveHost + "\"}");
        java.util.Map<String, Object> banner = new java.util.LinkedHashMap<>();
        banner.put("id", "1");
        banner.put("image", "banner.png");
        banner.put("type", 1);
        stubserver.StartRoutes.resource("banner", java.util.Arrays.asList(banner, banner));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView hot = home.findViewById(R.id.rv_audio_hot_view);
        TestServer.waitFor("the banners", 15000, () -> hot.findViewById(R.id.banner_view) != null
                && ((android.support.v4.view.ViewPager) hot.findViewById(R.id.banner_view)).getAdapter().getCount() >= 2);
        TestServer.waitFor("the album row", 15000, () -> {
            hot.scrollToPosition(2); // the user scrolls down to the albums
            return find(hot, "Room of " + albumHost) != null;
        });

        View live = home.findViewById(R.id.audio_viewpager);
        TestServer.waitFor("the live room, the hot group and the ranking", 20000, () -> find(live, "Room of " + liveHost) != null
                && find(live, "Hot group of " + liveHost) != null && find(live, home.getString(R.string.live_ranking_day_popular)) != null);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TestServer.layOut(home); // the page draws its cells: the album's name shows on the screen
        assertTrue(TestServer.onScreen(find(hot, "Room of " + albumHost)));
        View cell = find(hot, "Room of " + albumHost);
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        Intent album = TestServer.nextStartedActivity(5000);
        assertEquals(albumId, album.getStringExtra("CHANNEL_ROOMID"));
        Activity page = Robolectric.buildActivity(com.lansanix.pie.home.channel.ChannelContentActivity.class, album).setup().get();
        TestServer.waitFor("the album page", 10000, () -> find(page.getWindow().getDecorView(), "Room of " + albumHost) != null);
    }

    @Test
    public void theAllTagsButtonOpensTheRoomTagsAndATagTurnsToItsPage() throws Exception {
        TestServer.signIn("Browser");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        find(home.findViewById(R.id.magic_indicator), "Live").performClick();
        TestServer.idle(300);
        View all = home.findViewById(R.id.room_list_classification);
        all.performClick();
        android.widget.PopupWindow tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup flow = tags.getContentView().findViewById(R.id.fl_tag_view);
        TestServer.layOut(tags.getContentView().getRootView());
        assertTrue(flow.getChildCount() > 1 && TestServer.onScreen(flow.getChildAt(0)));
        flow.getChildAt(0).performClick();
        android.support.v4.view.ViewPager pages = ((View) all.getParent().getParent()).findViewById(R.id.audio_viewpager);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(!tags.isShowing());
    }

    /** The first text view showing text (in part). */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The host creates a room of a type through the server's room route; answers its id. */
    static String newRoom(String hostId, String type, String tags) throws Exception {
        String reply = post("audio_add_v2", Sessions.open(hostId), "audio_name", "Room of " + hostId, "audio_type", type, "tags", tags);
        return com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(reply).getString("dataInfo")).getString("audioId");
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The host creates a room through the server's room route; answers the host id. */
    static String createRoom(String hostId, String tags) throws Exception {
        String reply = post("audio_add_v2", Sessions.open(hostId), "audio_name", "Room of " + hostId, "audio_type", "1", "tags", tags);
        assertEquals(true, reply.contains("\"code\":0"));
        return hostId;
    }

    static String post(String key, String token, String... form) throws Exception {
        return TestServer.post(key, token, form);
    }

    /** The dataInfo of a plain answer (a number or a string). */
    static String dataInfo(String key, String token) throws Exception {
        return post(key, token).replaceAll(".*\"dataInfo\":\"?([^\",}]*).*", "$1");
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
