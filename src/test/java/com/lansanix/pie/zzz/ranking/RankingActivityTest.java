/*
 * Checks that each of the six ranking positions shows the user the stub room server ranks first,
 * then that a longer ranking fills the list below the podium. Gifts are added straight to
 * RoomRoutes.sends, with the first user of each entry ranked as host and the second as rich. shows
 * searches a screen's text and shownList finds the visible ranking list; waitFor polls both until
 * the server's data is drawn.
 */
package com.lansanix.pie.zzz.ranking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanix.pie.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RoomRoutes;

/** Rankings: each of the six entries (popular/host/rich by day and week) lists whom the server ranks. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn("Ranker");
    }

    /**
     * Recursive depth-first search for a TextView whose text equals the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void eachPositionListsTheTopUserOfItsKind() throws Exception {
        String host = TestServer.newUser("TopHost");
        String rich = TestServer.newUser("BigSpender");
        long now = System.currentTimeMillis();
        // TopHost receives a large sugar gift from Fan, so TopHost leads both the host and popular
        // rankings.
        RoomRoutes.sends.add(new Object[]{host, TestServer.newUser("Fan"), "send_sugar", 9e8, now});
        // BigSpender sends a large diamond gift, so BigSpender leads the rich ranking.
        RoomRoutes.sends.add(new Object[]{TestServer.newUser("OtherHost"), rich, "send_diamond", 9e8, now});
        // Indexed by position % 3, so positions 0 to 2 and 3 to 5 expect the same names: popular,
        // host and rich, by day and then by week.
        String[] top = {"TopHost", "TopHost", "BigSpender"};
        for (int position = 0; position <= 5; position++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("position", position);
            Activity activity = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
            String name = top[position % 3];
            TestServer.waitFor(name + " at position " + position, 10000, () -> shows(activity.getWindow().getDecorView(), name));
        }

        // more than three ranked: the podium shows the top three and the list below it the rest
        for (String name : new String[]{"Second", "Third", "Fourth"}) {
            // Three more hosts get gifts of 1e8, below TopHost's 9e8, so they rank after TopHost.
            RoomRoutes.sends.add(new Object[]{TestServer.newUser(name), TestServer.newUser("Fan"), "send_sugar", 1e8, now});
        }
        // No position extra is passed, so the activity opens on its default ranking.
        Activity popular = Robolectric.buildActivity(RankingActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)).setup().get();
        ViewGroup[] rest = {null};
        // The assignment inside the condition stores the visible list, so the lines after the wait
        // can read it; the wait ends once the list has more than two rows.
        TestServer.waitFor("the list below the podium", 10000, () -> (rest[0] = shownList(TestServer.layOut(popular))) != null && rest[0].getChildCount() > 2);
        // The row at index 2 of the list below the podium must show a non-empty, visible name.
        TextView fourth = rest[0].getChildAt(2).findViewById(com.lansanix.pie.R.id.item_ranking_name);
        assertTrue(fourth.getText().length() > 0 && TestServer.onScreen(fourth));
    }

    /** The ranking list the user sees. */
    private static ViewGroup shownList(View view) {
        // isShown restricts the match to the list the user sees when the layout holds more than
        // one ranking_recyclerview.
        if (view.getId() == com.lansanix.pie.R.id.ranking_recyclerview && view.isShown()) return (ViewGroup) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
