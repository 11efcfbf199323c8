package com.lansanix.pie.zzz.ranking;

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
        RoomRoutes.sends.add(new Object[]{host, TestServer.newUser("Fan"), "send_sugar", 9e8, now});
        RoomRoutes.sends.add(new Object[]{TestServer.newUser("OtherHost"), rich, "send_diamond", 9e8, now});
        String[] top = {"TopHost", "TopHost", "BigSpender"};
        for (int position = 0; position <= 5; position++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("position", position);
            Activity activity = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
            String name = top[position % 3];
            TestServer.waitFor(name + " at position " + position, 10000, () -> shows(activity.getWindow().getDecorView(), name));
        }
    }
}
