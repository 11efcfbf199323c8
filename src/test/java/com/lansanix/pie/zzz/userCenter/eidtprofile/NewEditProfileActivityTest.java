/*
 * Exercises the profile editor under Robolectric against the stub server, driving each field's
 * picker screen as a user would and checking both what the server stores and what the app shows
 * afterwards. Pickers are started for result: pick reads the editor's pending request, builds the
 * picker from its intent, runs the test's answer and feeds the result back, and the same helper
 * chains pickers that start further pickers. Photos reach the editor as ImageItem events on the
 * event bus, which is why every editor opened is kept and destroyed after each test. A restart is
 * modelled by refreshing the account and opening a new editor. draws checks real pixels for the
 * head picture tests.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.jsonbean.CityOfWorld;
import com.lansanix.pie.jsonbean.ImageItem;
import com.lansanix.pie.login.ImageGridActivity;
import com.lansanix.pie.ui.activity.ImagePreviewActivity;
import com.lansanix.pie.ui.activity.SelectCityActivity;
import com.lansanix.pie.ui.activity.SelectCountryActivity;
import com.lansanix.pie.ui.activity.SelectProvinceActivity;
import com.zenlenix.account.AccountManager;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.userCenter.UserTagActivity;
import com.lansanix.pie.zzz.userCenter.record.RecordView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileStore;
import stubserver.Users;

/** Editing one's own profile: the pickers answer back, saving sends the changed attributes, the new name and head photo show on the me tab and the profile. */
@RunWith(RobolectricTestRunner.class)
public class NewEditProfileActivityTest {

    /**
     * Id of the user signed in for the test, used to read that user's record back from the stub
     * server.
     */
    private String me;
    /**
     * The editor the helpers act on; a test that restarts replaces it with a newly opened one.
     */
    private NewEditProfileActivity edit;

    /**
     * Controllers of every editor opened in the test, in opening order, so tearDown can destroy
     * each of them.
     */
    private final List<ActivityController<NewEditProfileActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        me = TestServer.signIn("Before");
        // Every test starts with an editor already open for the signed-in user.
        edit = open();
    }

    /** Closes the edit screens, so an earlier test's screen hears no later test's events. */
    @After
    public void tearDown() {
        // Each controller is paused, stopped and destroyed in turn, which is the order Android's
        // lifecycle requires.
        for (ActivityController<NewEditProfileActivity> screen : opened) screen.pause().stop().destroy();
    }

    private NewEditProfileActivity open() {
        // setup runs create, start and resume before the controller is kept; the newest one is
        // returned, since it was just added at the end of the list.
        opened.add(Robolectric.buildActivity(NewEditProfileActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Runs the picker the edit screen started, lets act() answer, and hands its result back. */
    private <T extends Activity> void pick(Class<T> picker, java.util.function.Consumer<T> act) {
        // Shorthand for pickers that the current editor starts itself.
        pick(edit, picker, act);
    }

    private static <T extends Activity> void pick(Activity from, Class<T> picker, java.util.function.Consumer<T> act) {
        Activity edit = from;
        // The intent is peeked first and the request is then consumed, so the next pick call sees
        // the next request rather than this one again.
        Intent started = shadowOf(edit).peekNextStartedActivityForResult().intent;
        ShadowActivity.IntentForResult forResult = shadowOf(edit).getNextStartedActivityForResult();
        // Fails when the tap started a different screen than the picker the test expects.
        assertEquals(picker.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(picker, started).setup();
        act.accept(controller.get());
        // The picker must have finished itself after act; the shadow's result code and result
        // intent are only meaningful once it has.
        assertTrue(controller.get().isFinishing());
        ShadowActivity shadow = shadowOf(controller.get());
        // Hands the picker's result to the opener under the same request intent, as Android's
        // onActivityResult would deliver it; from may be a picker itself, which is how the address
        // pickers chain.
        shadowOf(edit).receiveResult(forResult.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void nicknameAndBirthdayPickedAreSavedAndTheNameShowsOnTheMeTabAndProfile() throws Exception {
        // Tapping the nickname row starts the shared text input screen for result.
        edit.findViewById(R.id.user_nickname_click).performClick();
        pick(com.lansanix.pie.zzz.group.EditorInputActivity.class, input -> {
            ((EditText) input.findViewById(R.id.edit_group_context)).setText("After");
            input.findViewById(R.id.tv_edit_group_done).performClick();
        });
        edit.findViewById(R.id.user_birthday_click).performClick();
        pick(EditProfileBirthdayActivity.class, birthday -> {
            // The month is zero-based, as in Calendar, so 4 here comes back from the stored
            // birthday as Calendar.MONTH 4 below.
            birthday.onDateChanged(null, 1995, 4, 12);
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - 1995 - (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < 412 ? 1 : 0);
            assertEquals(String.valueOf(age), ((TextView) birthday.findViewById(R.id.tv_user_age)).getText().toString());
            birthday.findViewById(R.id.birthday_done).performClick();
        });
        TextView save = edit.findViewById(R.id.tv_edit_userinfo_right);
        TestServer.layOut(edit); // Save shows its word
        // Save must show the confirm string and be on screen before it is pressed.
        assertTrue(edit.getString(R.string.edit_perfile_confirm).equals(save.getText().toString()) && TestServer.onScreen(save));
        save.performClick();
        // Saving sends the changed fields together; the nickname arriving marks the request as
        // handled, and the birthday in the same record is then checked as epoch milliseconds.
        TestServer.waitFor("the nickname on the server", 10000, () -> "After".equals(Users.get(me).get("nickName")));
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(((Number) Users.get(me).get("birthday")).longValue());
        assertEquals(1995, born.get(Calendar.YEAR));
        assertEquals(4, born.get(Calendar.MONTH));
        assertEquals(12, born.get(Calendar.DAY_OF_MONTH));

        AccountManager.getInstance().refresh(); // the stored-login start reads the user again
        // The app-wide user is replaced asynchronously, so the test waits for the new name before
        // building the home screen.
        TestServer.waitFor("the user read again", 10000, () -> "After".equals(com.lansanix.pie.PiE.Companion.getUser().getNickName()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(3).performClick();
        TestServer.idle(100);
        assertEquals("After", ((TextView) home.findViewById(R.id.text_fragment_me_user_name)).getText().toString());
        home.findViewById(R.id.rl_fragment_me_top_top).performClick();
        // Tapping the top of the me tab starts the profile screen; it is built from that started
        // intent, so it carries the id the me tab passed.
        Activity profile = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestServer.waitFor("the name on the profile", 10000, () -> "After".equals(((TextView) profile.findViewById(R.id.tv_user_center_name)).getText().toString()));
    }

    @Test
    public void aUserWithoutAnIntroductionWritesOneInAnEmptyEditor() throws Exception {
        edit.findViewById(R.id.user_introduction_click).performClick();
        pick(com.lansanix.pie.zzz.group.EditorInputActivity.class, input -> {
            EditText text = input.findViewById(R.id.edit_group_context);
            // The input screen is built from the row's request, so the expected text is an empty
            // string rather than the row's prompt.
            assertEquals("", text.getText().toString()); // not the row's add prompt
            text.setText("Hi all");
            input.findViewById(R.id.tv_edit_group_done).performClick();
        });
        // The row shows the new text once the result arrives, before anything is saved.
        assertEquals("Hi all", ((TextView) edit.findViewById(R.id.tv_user_introduction)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        edit.findViewById(R.id.user_nickname_click).performClick();
        // The request is taken directly instead of through pick, because pick requires the picker
        // to finish, and here it must stay open.
        Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity input = Robolectric.buildActivity(com.lansanix.pie.zzz.group.EditorInputActivity.class, started).setup().get();
        ((EditText) input.findViewById(R.id.edit_group_context)).setText("");
        input.findViewById(R.id.tv_edit_group_done).performClick();
        TestServer.idle(100);
        // Done with an empty nickname leaves the input screen open and shows the enter-a-nickname
        // toast.
        assertTrue(!input.isFinishing());
        assertEquals(input.getString(R.string.please_enter_the_nickname), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTagPickedIsSavedOnTheServer() throws Exception {
        edit.findViewById(R.id.tv_edit_add_label).performClick();
        // The expected id is the first sub-tag of the first catalog group, read from the same
        // catalog the tag screen uses.
        String tagId = UserTagActivity.tagCatalog(edit).get(0).getSub().get(0).getId();
        Intent started = shadowOf(edit).peekNextStartedActivityForResult().intent;
        assertEquals(UserTagActivity.class.getName(), started.getComponent().getClassName());
        UserTagActivity tags = Robolectric.buildActivity(UserTagActivity.class, started).setup().get();
        RecyclerView rows = tags.findViewById(R.id.rv_user_tag);
        // The rows fill in after the tag screen starts, so the test waits until a second row
        // exists before reaching into it.
        TestServer.waitFor("the tag rows", 5000, () -> rows.getChildCount() > 1);
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.cfl_tag_list)).getChildAt(0).performClick();
        tags.findViewById(R.id.tv_user_tag_save).performClick();
        // The server stores the chosen tags as a JSON array string, here holding the one id.
        TestServer.waitFor("the tags on the server", 10000, () -> ("[\"" + tagId + "\"]").equals(Users.get(me).get("userTag")));
    }

    /** Turns a wheel as a finger does: the value changes and the picker's listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        try {
            // setValue does not call the picker's value-change listener; the private
            // setValueInternal with notifyChange true does, as a finger's turn would.
            java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed private method fails the test rather than going on silently.
            throw new AssertionError(e);
        }
    }

    private static void choose(EditProfileSelectActivity select, int row) {
        RecyclerView rows = select.findViewById(R.id.edit_select_re);
        TextView confirm = select.findViewById(R.id.tv_edit_userinfo_right);
        TestServer.layOut(select);
        // The confirm must show text on screen, and enough rows must be laid out for the index;
        // the message reports item and shown counts when it fails.
        assertTrue(confirm.getText().length() > 0 && TestServer.onScreen(confirm));
        assertTrue("rows " + rows.getAdapter().getItemCount() + " shown " + rows.getChildCount(), rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        // The tick is only updated by a fresh layout, so the check comes after it.
        TestServer.layOut(select); // the picked row shows its tick
        assertTrue(((android.widget.Checkable) rows.getChildAt(row).findViewById(R.id.tv_select_isselect)).isChecked());
        confirm.performClick();
    }

    private static void tapPlace(Activity list, java.util.function.Predicate<CityOfWorld> which) {
        ListView rows = list.findViewById(R.id.country_lv_list);
        // Scans the adapter's items, not the visible children, so a place further down the list
        // can still be matched.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (which.test((CityOfWorld) rows.getAdapter().getItem(i))) {
                // Clicks the first match with position and id both equal to its index.
                rows.performItemClick(null, i, i);
                return;
            }
        }
        // No item matching the predicate fails the test.
        throw new AssertionError("no such place in the list");
    }

    private String shown(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void figureStatusReligionAndAddressPickedAreSavedAndShownAfterARestart() throws Exception {
        edit.findViewById(R.id.user_height_click).performClick();
        pick(EditProfileFigureActivity.class, figure -> {
            // Wheel value 170 - 98 = 72 is expected to save a height of 170, as the server check
            // below shows.
            turn(figure.findViewById(R.id.figure_height_loopView), 170 - 98);
            // Weight wheel value 1 is expected to reach the server as weight 1 and to show as <
            // 50kg after the restart.
            turn(figure.findViewById(R.id.figure_weight_loopView), 1);
            TestServer.layOut(figure); // the confirm shows its word
            assertTrue(TestServer.onScreen(figure.findViewById(R.id.figure_done)));
            figure.findViewById(R.id.figure_done).performClick();
        });
        edit.findViewById(R.id.user_status_click).performClick();
        // Row 1 is expected to be saved as relationship status 2 and shown with the love string.
        pick(EditProfileSelectActivity.class, select -> choose(select, 1));
        edit.findViewById(R.id.user_religion_click).performClick();
        // Row 2 is expected to be saved as religion 3 and shown with the Christian string.
        pick(EditProfileSelectActivity.class, select -> choose(select, 2));
        edit.findViewById(R.id.user_address_click).performClick();
        pick(SelectCountryActivity.class, country -> {
            tapPlace(country, place -> "India".equals(place.getCountry()));
            // Each list screen starts the next one for result, so the country screen opens the
            // province screen, the province screen opens the city screen, and each result travels
            // back one level.
            pick(country, SelectProvinceActivity.class, province -> {
                tapPlace(province, place -> "Maharashtra".equals(place.getProvince()));
                pick(province, SelectCityActivity.class, city -> tapPlace(city, place -> "Pune".equals(place.getCity())));
            });
        });
        // The editor joins country, province and city with a middle dot before anything is saved.
        assertEquals("India·Maharashtra·Pune", shown(R.id.tv_user_address));
        edit.findViewById(R.id.tv_edit_userinfo_right).performClick();
        // The height arriving marks the save as done; the other fields are read from the same
        // record right after.
        TestServer.waitFor("the figure on the server", 10000, () -> Integer.valueOf(170).equals(Users.get(me).get("height")));
        assertEquals(1, Users.get(me).get("weight"));
        assertEquals(2, Users.get(me).get("relationshipStatus"));
        assertEquals(3, Users.get(me).get("religion"));
        assertTrue(String.valueOf(Users.get(me).get("presentAddress")).contains("Pune"));

        AccountManager.getInstance().refresh(); // the stored-login start reads the user again
        // Gives the refreshed user time to be read before the new editor takes its values from it.
        TestServer.idle(1000);
        // The new editor is added to opened as well, so tearDown also destroys the first editor.
        edit = open();
        TestServer.layOut(edit); // each value shows on its own row, beside its label
        // The height value must be on screen and inside its own row's rectangle, not drawn over
        // another row.
        assertTrue(TestServer.onScreen(edit.findViewById(R.id.tv_user_height))
                && TestServer.rect(edit.findViewById(R.id.user_height_click)).contains(TestServer.rect(edit.findViewById(R.id.tv_user_height))));
        assertEquals("170cm", shown(R.id.tv_user_height));
        assertEquals("< 50kg", shown(R.id.tv_user_weight));
        assertEquals(edit.getString(R.string.love), shown(R.id.tv_user_status));
        assertEquals(edit.getString(R.string.religion_christian), shown(R.id.tv_user_religion));
        assertTrue(shown(R.id.tv_user_address), shown(R.id.tv_user_address).contains("Pune"));
    }

    /** The gallery's tiles in order (its rows are the horizontal layouts), the add tile last. */
    private List<View> tiles() {
        UserGalleryView gallery = edit.findViewById(R.id.edit_user_profile_gallery);
        List<View> tiles = new ArrayList<>();
        for (int r = 0; r < gallery.getChildCount(); r++) {
            View row = gallery.getChildAt(r);
            // Children that are not horizontal layouts are skipped, so only the tile rows are
            // read; an empty gallery gives one tile, the add tile.
            if (!(row instanceof android.widget.LinearLayout) || ((android.widget.LinearLayout) row).getOrientation() != android.widget.LinearLayout.HORIZONTAL) continue;
            for (int c = 0; c < ((ViewGroup) row).getChildCount(); c++) tiles.add(((ViewGroup) row).getChildAt(c));
        }
        return tiles;
    }

    private List<com.lansanix.pie.jsonbean.UserPicLocalData> gallery() {
        // Reads the gallery's own picture list, which holds upload state and URLs that the tiles
        // do not show.
        return ((UserGalleryView) edit.findViewById(R.id.edit_user_profile_gallery)).picList;
    }

    private List<Map<String, Object>> photos() {
        return ProfileStore.pics(me);
    }

    /** Taps the add tile and answers as the image picker does, with a new picture file. */
    private void addPhoto(String name) throws Exception {
        // The last byte comes from the name's hash, cut to 8 bits, so files with different names
        // usually differ in content.
        addPhoto(name, new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) name.hashCode()});
    }

    private void addPhoto(String name, byte[] picture) throws Exception {
        List<View> tiles = tiles();
        // The add tile is always the last tile, so the tap goes to it whatever the number of
        // photos.
        tiles.get(tiles.size() - 1).performClick();
        // The picker is only checked for being started; the test stands in for its answer.
        assertEquals(ImageGridActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        File file = new File(edit.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        // The editor takes the picked image from this event, so every editor still subscribed
        // would hear it.
        EventBusUtils.post(item);
    }

    /** Taps a photo tile and presses one of the preview's buttons. */
    private void preview(int tile, int button) {
        tiles().get(tile).performClick();
        // The tap uses a plain start, so the next started activity is the preview; null means the
        // tile opened nothing.
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertTrue("a photo tap opens the preview", started != null);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        preview.findViewById(button).performClick();
        // Both preview buttons must close the preview after acting.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void photosAddedSetAsHeadAndDeletedAreKeptOnTheServer() throws Exception {
        HomeActivity meTab = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) meTab.findViewById(R.id.ll_home_bottom)).getChildAt(3).performClick();
        TestServer.idle(100);
        android.widget.ImageView head = meTab.findViewById(R.id.img_fragment_me_top_avater);
        // Before any upload the me tab shows its default head as a TransitionDrawable; that
        // drawable is kept to notice the change.
        TestServer.waitFor("the default head on the me tab", 10000, () -> head.getDrawable() instanceof android.graphics.drawable.TransitionDrawable);
        android.graphics.drawable.Drawable shown = head.getDrawable();
        TestServer.waitFor("the empty gallery", 5000, () -> tiles().size() == 1);
        addPhoto("first.png");
        TestServer.waitFor("the first upload", 10000, () -> photos().size() == 1);
        // the first photo is the head: the me tab shows it at once
        String first = (String) photos().get(0).get("url");
        // The first photo becomes the head by itself: the app user's head URL must match it and
        // the me tab's drawable must be replaced.
        TestServer.waitFor("the first photo on the me tab", 10000, () -> first.equals(com.lansanix.pie.PiE.Companion.getUser().getNewHeadPic())
                && head.getDrawable() != shown);
        addPhoto("second.png");
        TestServer.waitFor("the second upload", 10000, () -> photos().size() == 2
                && gallery().get(0).getUploadStatus() == 0 && gallery().get(1).getUploadStatus() == 0);
        String second = (String) photos().get(1).get("url");
        // Tile 1 is the second photo; making it the head must move it to the front both on the
        // server and in the gallery.
        preview(1, R.id.tv_image_preview_set_head);
        TestServer.waitFor("the head photo moved", 10000, () -> second.equals(photos().get(0).get("url"))
                && second.equals(gallery().get(0).getPicUrl()));
        assertEquals(second, Users.get(me).get("headPic"));
        // Tile 1 is now the first photo, which is deleted, leaving the second, the head, as the
        // only photo on the server.
        preview(1, R.id.tv_image_preview_delete);
        TestServer.waitFor("the other photo deleted", 10000, () -> photos().size() == 1 && gallery().size() == 2);
        assertEquals(second, photos().get(0).get("url"));

        edit = open();
        // A new editor loads the gallery from the server: one photo plus the add tile gives 2
        // tiles.
        TestServer.waitFor("the gallery after a restart", 5000, () -> tiles().size() == 2);

        Object before = com.lansanix.pie.PiE.Companion.getUser();
        AccountManager.getInstance().refresh(); // the stored-login start reads the user again
        // Waits for a new user object rather than a field, since the head URL may already match
        // the old one.
        TestServer.waitFor("the user read again", 10000, () -> com.lansanix.pie.PiE.Companion.getUser() != before);
        assertEquals(second, com.lansanix.pie.PiE.Companion.getUser().getNewHeadPic());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(3).performClick();
        TestServer.idle(100);
        android.widget.ImageView avatar = home.findViewById(R.id.img_fragment_me_top_avater);
        // The rebuilt me tab must show a head drawable again after the user is read again.
        TestServer.waitFor("the head photo on the me tab", 10000, () -> avatar.getDrawable() instanceof android.graphics.drawable.TransitionDrawable);
    }

    /** Whether the middle of the view, drawn on the screen laid out at 1080x1920, is (near) the colour. */
    public static boolean draws(Activity screen, View view, int colour) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the cross-fade ends
        TestServer.layOut(screen);
        // A view not yet laid out has no pixels, so the answer is false and callers go on waiting.
        if (view.getWidth() == 0 || view.getHeight() == 0) return false;
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Only the centre pixel is sampled, so round crops and borders at the edges do not matter.
        int shown = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // The three colour channels' absolute differences are summed and must stay under 30; alpha
        // is ignored. For example, drawn (35, 195, 92) against (30, 200, 90) gives 5 + 5 + 2 = 12,
        // so it matches.
        return Math.abs(Color.red(shown) - Color.red(colour)) + Math.abs(Color.green(shown) - Color.green(colour))
                + Math.abs(Color.blue(shown) - Color.blue(colour)) < 30;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUploadedHeadPictureIsDrawnOnTheMeTabAFriendsConversationRowTheProfileAnotherUserOpensAndTheRoomSeat() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(3).performClick();
        TestServer.idle(100);
        View meHead = home.findViewById(R.id.img_fragment_me_top_avater);
        int colour = Color.rgb(30, 200, 90);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A uniform colour lets one centre pixel stand for the whole picture after any scaling or
        // cropping.
        picture.eraseColor(colour);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the colour arrives unchanged; the quality argument plays no part for
        // PNG.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        TestServer.waitFor("the empty gallery", 5000, () -> tiles().size() == 1);
        addPhoto("head.png", png.toByteArray());
        TestServer.waitFor("the head picture drawn on the me tab", 10000, () -> draws(home, meHead, colour));

        // another user, the uploader's friend, gets a message from the uploader and opens the uploader's profile
        String viewer = TestServer.signIn("Viewer");
        TestServer.post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", me);
        // Each side applies to the other, one with the app's token and one with a stub session for
        // the uploader.
        TestServer.post("friend_apply", stubserver.Sessions.open(me), "friend_user", viewer);
        stubserver.ImRelay.sendPrivate(me, viewer, "PIE:FriendCustomMessage", "{\"messageType\":\"text\",\"message\":\"hello friend\",\"fromUserId\":\""
                + me + "\",\"toUserId\":\"" + viewer + "\"}");
        HomeActivity messages = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) messages.findViewById(R.id.ll_home_bottom)).getChildAt(1).performClick();
        TestServer.idle(200);
        View tab = messages.getSupportFragmentManager().findFragmentByTag("1").getView();
        // Layout runs on each check, because the conversation row may only appear after the
        // message arrives.
        TestServer.waitFor("the uploader's row drawing the head picture", 15000, () -> {
            TestServer.layOut(messages);
            View avatar = tab.findViewById(R.id.iv_conversation_avatar);
            return avatar != null && draws(messages, avatar, colour);
        });
        // The editor serves only as the context for the intent; the profile opened is the
        // uploader's, seen by the viewer.
        Activity profile = Robolectric.buildActivity(UserCenterActivity.class, UserCenterActivity.Companion.newIntent(me, edit)).setup().get();
        View head = profile.findViewById(R.id.iv_user_center_head);
        TestServer.waitFor("the head picture drawn on the profile", 10000, () -> draws(profile, head, colour));
        // and on the host's seat of the uploader's room
        String host = stubserver.Sessions.open(me);
        // The create answer holds dataInfo as a JSON string, so it is parsed a second time to
        // reach the room id.
        String roomId = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(TestServer.post("audio_add_v2", host,
                "audio_name", "Green room", "audio_type", "1", "cipher", "")).getString("dataInfo")).getString("audioId");
        TestServer.post("audio_room_join_v2", host, "audio_id", roomId);
        com.lansanix.pie.audio.AudioRoomActivity.AudioRoomLauncher.launch(RuntimeEnvironment.getApplication(), roomId);
        // The launcher starts the room itself; the intent it started is picked up and used to
        // build the room screen.
        Activity room = Robolectric.buildActivity(com.lansanix.pie.audio.AudioRoomActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        // The first child of the seat grid is taken as the host's seat.
        View seat = ((ViewGroup) room.findViewById(R.id.grid_audio_room_seats)).getChildAt(0);
        TestServer.waitFor("the head picture drawn on the host's seat", 10000, () -> draws(room, seat, colour));
    }

    @Test
    public void aRecordedVoiceIntroIsUploadedAndShownAfterARestart() throws Exception {
        // Without the granted permission the recording screen would not record at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        edit.findViewById(R.id.user_audio_introduction_click).performClick();
        pick(UserSoundRecordingActivity.class, recording -> {
            RecordView record = recording.findViewById(R.id.record_view);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // Four seconds pass on the main looper while the finger is down, so the recording is
            // long enough to keep.
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            // The file at the record view's own path is written directly, since no microphone
            // records under Robolectric.
            try (FileOutputStream mic = new FileOutputStream(record.getVoicePath())) {
                mic.write(new byte[2048]); // what the microphone wrote meanwhile
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // The up event's time of 4000 ms matches the four seconds held down.
            record.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 0, 0, 0));
            recording.findViewById(R.id.img_record_complete).performClick();
        });
        // The server's intro string gains a url key once the upload has been stored.
        TestServer.waitFor("the voice intro on the server", 10000, () -> String.valueOf(Users.get(me).get("audioIntroduceUrl")).contains("\"url\""));

        AccountManager.getInstance().refresh(); // the stored-login start reads the user again
        TestServer.waitFor("the user read again", 10000, () -> String.valueOf(com.lansanix.pie.PiE.Companion.getUser().audioIntroduceUrl).contains("\"url\""));
        edit = open();
        // After the restart the editor shows the voice view and hides the empty intro text, since
        // the user now has an intro.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.voice_view_user).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_voice_view).getVisibility());
    }
}
