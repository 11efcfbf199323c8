/*
 * Tests the song store opened for a KTV room and its server search screen against the test server.
 * The first test has a second user create the room, then downloads the first hot song and checks
 * it joins the mine list. It then runs a local search by a capitalised prefix and two server
 * searches: one with no hit, and one by the singer whose result is requested into the room's
 * queue. The second test presses search twice before results arrive and checks that only one list
 * is added. The helpers find a fragment by class, get a fragment's song list adapter and fire an
 * adapter's item click listener directly.
 */
package com.lansanix.pie.home.sing.songstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.room.KtvClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Sessions;

/** The song store opened from a KTV room: hot and mine lists, local search, server search and the request. */
@RunWith(RobolectricTestRunner.class)
public class SongStoreActivityTest {

    @Test
    public void aDownloadedSongFoundByServerSearchIsRequestedAndBothScreensClose() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        TestServer.signIn("Singer");
        String hostToken = Sessions.open(TestServer.newUser("Host"));
        // The room belongs to the host, not the signed-in singer, and its audioId and the host's
        // user id go to the store as extras.
        String audioId = KtvClient.createRoom(hostToken);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongStoreActivity.class)
                .putExtra("audioId", audioId).putExtra("hostId", Sessions.userId(hostToken));
        ActivityController<SongStoreActivity> store = Robolectric.buildActivity(SongStoreActivity.class, open).setup();
        SongHotFragment hot = fragment(store.get(), SongHotFragment.class);
        SongMineFragment mine = fragment(store.get(), SongMineFragment.class);
        // The wait covers both the fragment's adapter still being null and a list of fewer than
        // three songs.
        TestServer.waitFor("the hot list", 10000, () -> hot.getAdapter() != null && hot.getAdapter().getData().size() >= 3);
        TestServer.layOut(store.get()); // the tabs sit at the top and the list below shows its rows
        View firstRow = ((android.support.v7.widget.RecyclerView) hot.getView().findViewById(R.id.song_list)).getChildAt(0);
        assertTrue(TestServer.onScreen(firstRow.findViewById(R.id.tv_item_song_name)));

        // download the first hot song: it joins the mine list
        Song first = hot.getAdapter().getData().get(0);
        click(hot.getAdapter(), 0);
        // The status is polled on the same Song object taken from the hot list, and the next wait
        // checks that this object is contained in the mine list's data.
        TestServer.waitFor("the download", 10000, () -> first.getSongDownloadStatus() == Song.DOWNLOAD_STATUS_FINISH);
        BaseQuickAdapter<?, ?> mineAdapter = adapterOf(mine);
        TestServer.waitFor("the mine list", 10000, () -> mineAdapter.getData().contains(first));

        // local search over the downloaded songs
        store.get().findViewById(R.id.img_home_top_right).performClick();
        EditText searchText = store.get().findViewById(R.id.searchTextView);
        // The first four characters of the name are put in capitals, so the local search must
        // match a partial name regardless of case and return exactly that one song.
        searchText.setText(first.getSongName().substring(0, 4).toUpperCase());
        TestServer.waitFor("the local match", 10000, () -> store.get().getSearchAdapter().getData().size() == 1);
        assertEquals(first.getSongId(), store.get().getSearchAdapter().getData().get(0).getSongId());

        searchText.setText("No such song"); // a server search with no hit says so below the search field
        // Action code 0 is passed, and the check below requires that this still starts
        // SongSearchCategoryActivity.
        searchText.onEditorAction(0);
        SongSearchCategoryActivity none = Robolectric.buildActivity(SongSearchCategoryActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        TestServer.idle(500);
        TestServer.layOut(none);
        View empty = none.findViewById(R.id.tv_empty_title);
        // The empty title must be on screen, and its top must not be above the bottom of the
        // search field.
        assertTrue(TestServer.onScreen(empty) && TestServer.rect(empty).top >= TestServer.rect(none.findViewById(R.id.et_serachcategory_top_search)).bottom);

        // server search opens the search screen; requesting the song closes it with 1000, then the store
        searchText.setText(first.getOriSinger());
        searchText.onEditorAction(0);
        Intent search = TestServer.nextStartedActivity(5000);
        assertEquals(SongSearchCategoryActivity.class.getName(), search.getComponent().getClassName());
        SongSearchCategoryActivity found = Robolectric.buildActivity(SongSearchCategoryActivity.class, search).setup().get();
        // The singer search must return exactly one hit, already marked as downloaded from the
        // earlier step.
        TestServer.waitFor("the server search", 10000, () -> found.getAdapter().getData().size() == 1
                && found.getAdapter().getData().get(0).getSongDownloadStatus() == Song.DOWNLOAD_STATUS_FINISH);
        click(found.getAdapter(), 0);
        TestServer.waitFor("the search screen closed", 10000, found::isFinishing);
        assertEquals(1000, shadowOf(found).getResultCode());
        // Requesting the song must put its id at the room's queue, as KtvClient.queue reports it.
        assertEquals(first.getSongId(), KtvClient.queue(audioId));
        // The two activities were built separately, so the search screen's result is handed to the
        // store by hand, and that result must finish the store.
        shadowOf(store.get()).receiveResult(search, 1000, null);
        assertTrue(store.get().isFinishing());
    }

    @Test
    public void aSearchPressedTwiceBeforeTheResultsShowsTheListOnce() throws Exception {
        TestServer.start();
        TestServer.signIn("Searcher");
        // The screen opens with an empty query, and both presses below come before any results
        // have arrived.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongSearchCategoryActivity.class).putExtra("query", "");
        SongSearchCategoryActivity search = Robolectric.buildActivity(SongSearchCategoryActivity.class, open).setup().get();
        EditText field = search.findViewById(R.id.et_serachcategory_top_search);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor("the results", 10000, () -> search.getAdapter().getData().size() > 0);
        TestServer.idle(1000);
        // The container must hold a single child, so the second press must not add a second result
        // list.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.ll_serachcategory_con)).getChildCount());
    }

    private static <T extends Fragment> T fragment(SongStoreActivity activity, Class<T> type) {
        // The first fragment of the given class in the support fragment manager is returned, and
        // if there is none the test fails with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BaseQuickAdapter<?, ?> adapterOf(Fragment fragment) {
        return (BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) fragment.getView().findViewById(R.id.song_list)).getAdapter();
    }

    private static void click(BaseQuickAdapter<?, ?> adapter, int position) {
        // The item click listener is called directly with a new, unattached view and the position,
        // skipping the RecyclerView's touch path. Only the position carries meaning.
        adapter.getOnItemClickListener().onItemClick(adapter, new View(RuntimeEnvironment.getApplication()), position);
    }
}
