/*
 * Tests the contacts import. A test ContentProvider serves contact rows from a static list. The
 * guide activity of type 5 reads those rows and sends the matched users to
 * LeadinginFriendsActivity in its curList extra, and the add-all button there follows them. When
 * the guide is reached from the add-friend screen and has no rows to match, it goes on to
 * LeadinginFriendsEmptyActivity. Before each test, setUp grants READ_CONTACTS and empties the
 * rows.
 */
package com.lansanix.pie.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.util.CountryCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SocialRoutes;
import stubserver.SocialUsers;

/** The contacts import: add friend → guide → the empty screen without matches, else the matches offered and added. */
@RunWith(RobolectricTestRunner.class)
public class LeadinginFriendsGuideActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        // ROWS is static, so rows added by an earlier test would otherwise still be served.
        Contacts.ROWS.clear();
    }

    /** The phone's contacts: rows of {display name, number}. */
    public static class Contacts extends ContentProvider {
        /**
         * Written by the tests before the provider is queried and read by query.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows are added as they stand under the caller's projection, so each entry must give
            // values in that column order (display name, then number). A row of another length
            // makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactWhoIsAUserIsOfferedAndAdded() throws Exception {
        String self = TestServer.signIn("Me");
        String zed = TestServer.newUser("Zed");
        String countryCode = CountryCodeUtils.getCountryCode(RuntimeEnvironment.getApplication());
        // Worked key: for country code cc, Zed is registered under "5:+" + cc + "5550101". The
        // contact saved as "+cc 555-01 01" is expected to match it, so the import must strip
        // spaces and dashes and keep the plus and country code before the lookup.
        SocialUsers.THIRD_KEYS.put("5:+" + countryCode + "5550101", zed);
        Contacts.ROWS.add(new String[]{"Zed Phone", "+" + countryCode + " 555-01 01"}); // saved with its country code and separators
        // Has no THIRD_KEYS entry, so nothing registers this number to a user.
        Contacts.ROWS.add(new String[]{"Nobody", "5550199"});
        // Registers the provider under ContactsContract.AUTHORITY, so contact queries made through
        // the ContentResolver reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), LeadinginFriendsGuideActivity.class).putExtra("type", 5);
        // with the permission granted the guide loads at once (its button stays hidden)
        Robolectric.buildActivity(LeadinginFriendsGuideActivity.class, guide).setup();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LeadinginFriendsActivity.class.getName(), next.getComponent().getClassName());
        // curList is passed as a string; the check is only that Zed's id appears in it.
        assertEquals(true, next.getStringExtra("curList").contains(zed));

        LeadinginFriendsActivity offered = Robolectric.buildActivity(LeadinginFriendsActivity.class, next).setup().get();
        RecyclerView list = offered.findViewById(R.id.rv_friends);
        assertEquals(true, com.lansanix.pie.ui.activity.IMChatActivityTest.row(list, "Zed") != null);
        TestServer.layOut(offered); // the first contact shows, in the pull-to-refresh
        // The first row must be both on screen and inside the pull-to-refresh layout's bounds.
        assertEquals(true, TestServer.onScreen(list.getChildAt(0)) && TestServer.rect(offered.findViewById(R.id.srl_friends)).contains(TestServer.rect(list.getChildAt(0))));
        // Adding all follows Zed, which SocialRoutes then reports.
        offered.findViewById(R.id.btn_add_all).performClick();
        TestServer.waitFor("the follow", 10000, () -> SocialRoutes.follows(self, zed));
    }

    @Test
    public void contactsImportWithoutMatchesEndsOnTheEmptyScreen() throws Exception {
        TestServer.signIn("Me");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // The contacts entry opens the guide with type 5, as the next assertions check.
        add.findViewById(R.id.tv_constacts_bt).performClick();
        Intent guide = TestServer.nextStartedActivity(5000);
        assertEquals(LeadinginFriendsGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(5, guide.getIntExtra("type", 0));
        LeadinginFriendsGuideActivity activity = Robolectric.buildActivity(LeadinginFriendsGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.btn_activity_friends_leadingin_guide).performClick();
        // ROWS is empty in this test, so there is nothing to match and the next screen is the
        // empty one.
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LeadinginFriendsEmptyActivity.class.getName(), next.getComponent().getClassName());
        // Only sets the empty screen up, which checks that it opens from that intent.
        Robolectric.buildActivity(LeadinginFriendsEmptyActivity.class, next).setup();
    }
}
