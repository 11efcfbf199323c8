/*
 * Base room screen: it holds the current RoomData, caches views looked up by id, and handles
 * main-thread event bus messages. A friend-add message for the room currently shown opens an
 * invite popup. PieFlags is paused in onCreate and resumed in onDestroy, and a window flag is
 * added in onResume and cleared in onPause.
 */
package com.lansanix.pie.zzz;

import android.os.Bundle;
import android.view.View;

import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.jsonbean.eventbean.UnAvailableNetEvent;
import com.lansanix.pie.ui.widget.invite.InvitePopupHelper;
import com.lansanix.pie.room.RoomData;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRoomActivity extends BaseActivity {
    private RoomData roomData;
    /**
     * Raw map from boxed view id to View, created on the first findCachedView call.
     */
    private HashMap viewCache;

    public RoomData getRoomData() {
        return this.roomData;
    }



    public void setRoomData(RoomData roomData) {
        this.roomData = roomData;
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A failed lookup stores null, so that id is searched again on the next call.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    public void exitRoom() {

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void recAddFriendMessage(Message message) {
        MessageContent content = message.getContent();
        if (content != null && content instanceof FriendAddMessage && this.getRoomData() != null) {
            // only rooms of type 1 or 2 show the friend popup
            RoomData current = this.getRoomData();
            if (current == null || current.roomType != 1) {
                RoomData currentAgain = this.getRoomData();
                if (currentAgain == null || currentAgain.roomType != 2) {
                    return;
                }
            }
            FriendAddMessage friendAddMessage = (FriendAddMessage) content;
            // Wraps the message's room id and type in a RoomData so isSameRoom can compare them
            // with the current room; the popup shows only on a match.
            RoomData messageRoom = new RoomData(friendAddMessage.roomId, friendAddMessage.roomType);
            RoomData ownRoom = this.getRoomData();
            Boolean isSameRoom;
            if (ownRoom != null) {
                isSameRoom = ownRoom.isSameRoom(messageRoom);
            } else {
                isSameRoom = null;
            }
            if (isSameRoom == null) {
                throw new NullPointerException();
            }
            if (isSameRoom) {
                RoomData shownRoom = this.getRoomData();
                if (shownRoom != null) {
                    int roomType = shownRoom.roomType;
                }
                new InvitePopupHelper(this).showAddFriend(friendAddMessage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this paired with the resume in onDestroy, so the pause lasts exactly as long as the
        // activity.
        PieFlags.getInstance().pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop keeping the screen on
        this.getWindow().clearFlags(128);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PieFlags.getInstance().resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // keep the screen on while in the room
        this.getWindow().addFlags(128);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRecNetwrokUnable(UnAvailableNetEvent event) {
    }
}
