/*
 * Robolectric tests for tab 0 of HomeActivity and the room-list screens it leads to. Each test
 * builds data on the test server with other users' sessions from Sessions.open: rooms, recorded
 * programs, groups, video rooms, friendships and game matches. It then builds the screen and polls
 * until those items appear in its views. Several static helpers here are shared with
 * HomeActivityTest: post and dataInfo send requests, find matches text in part and hasText matches
 * it whole, and newRoom and createRoom make rooms named "Room of" plus the host id. shows checks
 * rows that are not on screen by binding each adapter position itself, and tapBanner swipes to a
 * banner and clicks it.
 */
package com.lansanix.pie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.game2.GameActivity;
import com.lansanix.pie.game2.GameMatchActivity;
import com.lansanix.pie.zzz.video.VideoRoomActivity;
import com.lansanix.pie.module.home.fragment.record.RecordCategoryOrTagActivity;
import com.lansanix.pie.legacy.userCenter.followed.UserFollowedRoomActivity;
import com.lansanix.pie.zzz.home.fragment.FragmentAudioRecord;
import com.zenlenix.account.AccountManager;


import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RoomRoutes;
import stubserver.Sessions;

/** Tab 0's room lists and the list screens: each shows what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /**
     * Starts the test server before every test.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void tagAndFollowedRoomScreensListTheServersRooms() throws Exception {
        TestServer.signIn("Follower");
        String host = TestServer.newUser("Tagged host");
        // createRoom answers the host id, so the expected room name is built from it.
        String name = "Room of " + createRoom(host, "7");
        // The signed-in user applies to the host, which puts the host's room under the user's
        // followed rooms.
        post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", host);

        // The tag id 7 matches the tags the room was created with.
        Intent tag = new Intent().putExtra("tag_title", "Seven").putExtra("tag_id", "7");
        Activity tagged = Robolectric.buildActivity(TagActivity.class, tag).setup().get();
        TestServer.waitFor("the tagged room", 15000, () -> hasText(tagged.getWindow().getDecorView(), name));

        Intent followed = new Intent().putExtra("extra_uid", AccountManager.getInstance().getCurrentUserId());
        Activity rooms = Robolectric.buildActivity(UserFollowedRoomActivity.class, followed).setup().get();
        TestServer.waitFor("the followed room", 15000, () -> hasText(rooms.getWindow().getDecorView(), name));
        TestServer.layOut(rooms); // the first room shows, in the pull-to-refresh
        View first = ((ViewGroup) rooms.findViewById(R.id.list_visitor)).getChildAt(0);
        // The first row must be on screen and lie wholly inside the pull-to-refresh view's
        // rectangle.
        assertTrue(TestServer.onScreen(first) && TestServer.rect(rooms.findViewById(R.id.swipe)).contains(TestServer.rect(first)));
    }

    @Test
    public void theNearbyScreenListsTheOtherUsers() throws Exception {
        TestServer.signIn("Neighbour");
        TestServer.newUser("Next door");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        String token = AccountManager.getInstance().getToken();
        // Reads the server's "total" from the first nearby page with a regex and expects at most
        // 20 of them. For example, a total of "3" means the list must reach 3 items.
        int others = Math.min(20, Integer.parseInt(post("user_near", token, "index", "0").replaceAll(".*\"total\":\"(\\d+)\".*", "$1")));
        Activity nearby = Robolectric.buildActivity(NearByActivityV2_5_A.class).setup().get();
        // count answers -1 while the list or its adapter is missing, so the wait keeps polling.
        TestServer.waitFor("the nearby users", 15000, () -> count(nearby.getWindow().getDecorView(), R.id.rv_nearby) >= others);
        TestServer.layOut(nearby);
        TextView first = ((RecyclerView) nearby.findViewById(R.id.rv_nearby)).getChildAt(0).findViewById(R.id.tv_name);
        assertTrue(first.getText().length() > 0 && TestServer.onScreen(first)); // the rows show
    }

    @Test
    public void theAlbumsAreTheRoomsWithProgramsAndTheFollowTabThoseOfFollowedHosts() throws Exception {
        TestServer.signIn("Album fan");
        String host = TestServer.newUser("Recorder");
        String other = TestServer.newUser("Other recorder");
        String silent = TestServer.newUser("Unrecorded");
        // Both hosts' rooms get one recorded program each; the third room stays without one.
        RoomRoutes.addRecord(newRoom(host, "3", "1"), "Morning show", "record/morning.mp3", 90);
        RoomRoutes.addRecord(newRoom(other, "3", "2"), "Night show", "record/night.mp3", 60);
        newRoom(silent, "3", "1");
        post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", host);

        Activity records = Robolectric.buildActivity(RecordCategoryOrTagActivity.class).setup().get();
        View all = records.getWindow().getDecorView();
        TestServer.waitFor("the albums", 15000, () -> hasText(all, "Room of " + host) && hasText(all, "Room of " + other));
        // A room with no programs must not be listed among the albums.
        assertNull(find(all, "Room of " + silent));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicks the indicator entry labelled with the album tab's string to switch tab 0's pager
        // to the albums.
        find(home.findViewById(R.id.magic_indicator), home.getString(R.string.home_audio_record)).performClick();
        TestServer.idle(200);
        // The album fragment is a child of tab 0's fragment, so it is found in that fragment's
        // child manager.
        Fragment albums = home.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentAudioRecord).findFirst().get();
        find(albums.getView().findViewById(R.id.magic_indicator), home.getString(R.string.channel_follow)).performClick();
        View follow = albums.getChildFragmentManager().getFragments().stream()
                .filter(f -> "-1".equals(f.getArguments().getString("ROOM_TAG_ID"))).findFirst().get().getView(); // the follow tab's page
        TestServer.waitFor("the followed host's album", 15000, () -> find(follow, "Room of " + host) != null);
        // The host who is not followed must not appear on the follow page.
        assertNull(find(follow, "Room of " + other));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void tabZeroListsTheServersRoomsGroupsAndRankingAndAnAlbumOpensItsPage() throws Exception {
        TestServer.signIn("Listener");
        String liveHost = TestServer.newUser("Live host");
        String albumHost = TestServer.newUser("Album host");
        String radioHost = TestServer.newUser("Radio host");
        String ktvHost = TestServer.newUser("Ktv host");
        // Three hosts create rooms of types 1, 3 and 2 with no tags. The FM row below must show
        // the type 3 room and not the type 2 room.
        newRoom(liveHost, "1", "");
        newRoom(radioHost, "3", "");
        newRoom(ktvHost, "2", "");
        String albumId = newRoom(albumHost, "3", "");
        RoomRoutes.addRecord(albumId, "Morning show", "record/morning.mp3", 90);
        // The group name is sent under key "1" of the group_attr JSON.
        post("group_create", Sessions.open(liveHost), "group_attr", "{\"1\":\"Hot group of " + liveHost + "\"}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView hot = home.findViewById(R.id.rv_audio_hot_view);
        // At least two banners must be loaded before the list rows are checked.
        TestServer.waitFor("the banners", 15000, () -> hot.findViewById(R.id.banner_view) != null
                && ((android.support.v4.view.ViewPager) hot.findViewById(R.id.banner_view)).getAdapter().getCount() >= 2);
        TestServer.waitFor("the live row's room under its description", 15000, () -> {
            // Scrolling happens inside each poll, so the row is bound once its data arrives.
            hot.scrollToPosition(1); // the user scrolls down to the live rooms
            TextView title = find(hot, home.getString(R.string.home_audio_live));
            // The row's title and its inner room list share a parent; shows checks every item of
            // that inner list, not only those drawn.
            return title != null && shows(((View) title.getParent()).findViewById(R.id.audio_hot_rcl_view), "Room of " + liveHost);
        });
        // One-element arrays carry the row lists out of the lambdas for the checks that follow.
        RecyclerView[] fm = {null};
        TestServer.waitFor("the FM row's radio room", 15000, () -> {
            hot.scrollToPosition(3); // the user scrolls down to FM
            TextView title = find(hot, home.getString(R.string.home_audio_fm));
            return title != null && shows(fm[0] = ((View) title.getParent()).findViewById(R.id.audio_hot_rcl_view), "Room of " + radioHost);
        });
        assertFalse(shows(fm[0], "Room of " + ktvHost));
        View[] albums = {null};
        TestServer.waitFor("the album row", 15000, () -> {
            hot.scrollToPosition(2); // the user scrolls down to the albums
            TextView title = find(hot, home.getString(R.string.home_audio_record));
            return title != null && find(albums[0] = ((View) title.getParent()).findViewById(R.id.audio_hot_rcl_view), "Room of " + albumHost) != null;
        });
        assertFalse(shows((RecyclerView) albums[0], "Room of " + radioHost)); // a room with no programs is no album

        View live = home.findViewById(R.id.audio_viewpager);
        // The live pager must show the live room, the group and the daily ranking title together,
        // within 20000.
        TestServer.waitFor("the live room, the hot group and the ranking", 20000, () -> find(live, "Room of " + liveHost) != null
                && find(live, "Hot group of " + liveHost) != null && find(live, home.getString(R.string.live_ranking_day_popular)) != null);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TestServer.layOut(home); // the page draws its cells: the album's name shows on the screen
        assertTrue(TestServer.onScreen(find(albums[0], "Room of " + albumHost)));
        View cell = find(albums[0], "Room of " + albumHost);
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        Intent album = TestServer.nextStartedActivity(5000);
        // The album cell's intent carries the album's room id in CHANNEL_ROOMID.
        assertEquals(albumId, album.getStringExtra("CHANNEL_ROOMID"));
        Activity page = Robolectric.buildActivity(com.lansanix.pie.home.channel.ChannelContentActivity.class, album).setup().get();
        TestServer.waitFor("the album page", 10000, () -> find(page.getWindow().getDecorView(), "Room of " + albumHost) != null);
    }

    @Test
    public void aGameBannerOpensTheGamesMatchScreenUnderItsNameAndAMatchPlaysTheDownloadedGame() throws Exception {
        TestServer.signIn("Banner fan");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent match = tapBanner(home, 0); // the games' banners come first
        assertEquals(GameMatchActivity.class.getName(), match.getComponent().getClassName());
        GameMatchActivity screen = Robolectric.buildActivity(GameMatchActivity.class, match).setup().get();
        // The match screen shows the game's name as the server serves it.
        TestServer.waitFor("the game's name", 10000, () -> hasText(screen.getWindow().getDecorView(), "Tap Race"));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.text_game_invite_parent).performClick(); // matching starts
        // A rival asks to be matched for game 1, which lets the match started by the click
        // complete.
        TestServer.post("game_match", Sessions.open(TestServer.newUser("Rival")), "gameId", "1");
        Intent[] game = {null};
        TestServer.waitFor("the game screen", 10000, () -> {
            // Each poll advances the main looper by 200 ms so the matching animation runs to its
            // end and starts the game.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the VS animation
            return (game[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        WebView web = Robolectric.buildActivity(GameActivity.class, game[0]).setup().get().findViewById(R.id.web_game);
        TestServer.waitFor("the game page", 10000, () -> shadowOf(web).getLastLoadedUrl() != null);
        // The test fetches the URL the game WebView last loaded and checks that the page names the
        // game.
        try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Tap Race</h1>"));
        }
    }

    @Test
    public void aVideoBannerEntersTheRoomUnderItsName() throws Exception {
        TestServer.signIn("Viewer");
        String reply = post("video_create", Sessions.open(TestServer.newUser("Streamer")), "introduce", "Late show");
        // The reply's dataInfo is itself a JSON string, so it is parsed twice to reach groupId.
        String groupId = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(reply).getString("dataInfo")).getString("groupId");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent room = tapBanner(home, 2); // after the two games, the newest room
        assertEquals(groupId, room.getStringExtra(VideoRoomActivity.EXTRA_GROUPID));
        VideoRoomActivity screen = Robolectric.buildActivity(VideoRoomActivity.class, room).setup().get();
        TextView title = screen.findViewById(R.id.tv_video_room_title);
        TestServer.waitFor("the room's name", 10000, () -> "Late show".contentEquals(title.getText()));
    }

    /** Swipes the banners of the live page's hot list to a position and taps that banner; answers what it starts. */
    private static Intent tapBanner(HomeActivity home, int position) throws Exception {
        // The banners live in the hot list inside the live page's pager.
        View live = home.findViewById(R.id.audio_viewpager);
        // the screen is drawn while the banners load: the list lays out the banner header it was handed
        TestServer.waitFor("the banners", 30000, () -> TestServer.layOut(home.getWindow().getDecorView()) != null
                && live.findViewById(R.id.banner_view) != null
                && ((ViewPager) live.findViewById(R.id.banner_view)).getAdapter().getCount() > Math.max(1, position));
        // Needs more than max(1, position) banners: position 0 needs at least 2, and position 2
        // needs at least 3.
        ViewPager banners = live.findViewById(R.id.banner_view);
        // Jumps without smooth scrolling, so scrollX is final at once.
        banners.setCurrentItem(position, false);
        banners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080 by 400 gives each page a left edge that can be compared
        // with scrollX.
        banners.layout(0, 0, 1080, 400);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The current page is the child whose left edge equals the pager's scrollX; only that
            // one is clicked.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banners.getChildAt(i).performClick();
        }
        return TestServer.nextStartedActivity(5000);
    }

    /** Whether a row of the list, bound as the list binds it when scrolled to, shows the text (in part). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean shows(RecyclerView list, String text) {
        // Creates a fresh holder and binds each position, so rows far off screen are checked too.
        // A missing adapter answers false.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (find(row.itemView, text) != null) return true;
        }
        return false;
    }

    @Test
    public void theAllTagsButtonOpensTheRoomTagsAndATagTurnsToItsPage() throws Exception {
        TestServer.signIn("Browser");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opens the "Live" tab of tab 0 by its indicator label.
        find(home.findViewById(R.id.magic_indicator), "Live").performClick();
        TestServer.idle(300);
        View all = home.findViewById(R.id.room_list_classification);
        all.performClick();
        // The all-tags button shows a popup; Robolectric records it as the latest popup window.
        android.widget.PopupWindow tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup flow = tags.getContentView().findViewById(R.id.fl_tag_view);
        TestServer.layOut(tags.getContentView().getRootView());
        // More than one tag must be laid out, with the first one on screen.
        assertTrue(flow.getChildCount() > 1 && TestServer.onScreen(flow.getChildAt(0)));
        flow.getChildAt(0).performClick();
        android.support.v4.view.ViewPager pages = ((View) all.getParent().getParent()).findViewById(R.id.audio_viewpager);
        // Choosing a tag must leave the pager on page 0 and close the popup.
        assertEquals(0, pages.getCurrentItem());
        assertTrue(!tags.isShowing());
    }

    /** The first text view showing text (in part). */
    static TextView find(View view, String text) {
        // Depth-first, in child order, with a contains match, so it answers the first view whose
        // text includes the given text.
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
        // The room is named "Room of" plus the host id. The reply's dataInfo is a JSON string that
        // holds audioId, so it is parsed twice.
        String reply = post("audio_add_v2", Sessions.open(hostId), "audio_name", "Room of " + hostId, "audio_type", type, "tags", tags);
        return com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(reply).getString("dataInfo")).getString("audioId");
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Answers -1 when the list or its adapter is absent, so callers can tell the list is not
        // ready yet from a list that is empty.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The host creates a room through the server's room route; answers the host id. */
    static String createRoom(String hostId, String tags) throws Exception {
        String reply = post("audio_add_v2", Sessions.open(hostId), "audio_name", "Room of " + hostId, "audio_type", "1", "tags", tags);
        // Room creation must answer code 0.
        assertEquals(true, reply.contains("\"code\":0"));
        return hostId;
    }

    static String post(String key, String token, String... form) throws Exception {
        return TestServer.post(key, token, form);
    }

    /** The dataInfo of a plain answer (a number or a string). */
    static String dataInfo(String key, String token) throws Exception {
        // The regex keeps dataInfo's value up to a quote, comma or brace. For example,
        // {"code":0,"dataInfo":"10"} gives 10, and "dataInfo":25, gives 25. It suits only scalar
        // answers.
        return post(key, token).replaceAll(".*\"dataInfo\":\"?([^\",}]*).*", "$1");
    }

    static boolean hasText(View view, String text) {
        // Unlike find, the text must match whole.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
