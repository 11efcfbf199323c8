package com.lansanix.pie.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.feature.room.create.CreateVoiceRoomActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The voice room: create it and land on the host seat, enter and leave, seats, chat. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    static String seatText(AudioRoomActivity room, int index) {
        GridLayout grid = room.findViewById(R.id.grid_audio_room_seats);
        return ((TextView) grid.getChildAt(index - 1)).getText().toString();
    }

    /** Lays a list out at a phone's size (the test window gives it no height). */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void aCreatedPasswordRoomOpensWithTheHostOnTheHostSeat() throws Exception {
        TestServer.signIn("Hostess");
        CreateVoiceRoomActivity1 create = Robolectric.buildActivity(CreateVoiceRoomActivity1.class).setup().get();
        RecyclerView types = create.findViewById(R.id.rcl_list);
        layOut(types);
        assertEquals(4, types.getChildCount());
        types.getChildAt(3).performClick(); // the password room
        ((EditText) create.findViewById(R.id.et_roomname)).setText("Evening talk");
        ((EditText) create.findViewById(R.id.et_password)).setText("1234");
        create.findViewById(R.id.tv_cr_comolete_bt).performClick();

        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(AudioRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra(AudioRoomActivity.EXTRA_PASSWORD));
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, next).setup().get();
        TestServer.waitFor("the host on seat 1", 10000, () -> seatText(room, 1).contains("Hostess"));
        assertEquals("Evening talk", ((TextView) room.findViewById(R.id.tv_audio_room_name)).getText().toString());
    }
}
