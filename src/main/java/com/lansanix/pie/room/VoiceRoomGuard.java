/*
 * Runs an action only once the user is out of any voice room, asking for confirmation first when a
 * room is active.
 */
package com.lansanix.pie.room;

import android.content.Context;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;

public class VoiceRoomGuard {
    public static void runAfterLeavingRoom(Context context, final Runnable afterLeave, final Runnable cancelAction) {
        // When in a room, "cancel" runs cancelAction if one was given. "Leave" posts a
        // VoiceRoomFinishEvent carrying afterLeave and then also runs afterLeave directly.
        if (PiE.Companion.getRoomRecord().nowInARoom()) {
            DialogUtils.showAlertDialog(context,
                    R.string.leave_current_voice_room, R.string.cancel, new TwoButtonDialog.LeftClickListener() {
                        @Override
                        public void onClick() {
                            if(cancelAction != null){
                                cancelAction.run();
                            }
                        }
                    }, R.string.leave, new TwoButtonDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            EventBusUtils.post(new VoiceRoomFinishEvent(afterLeave));
                            if(afterLeave != null){
                                afterLeave.run();
                            }
                        }
                    },  false, false);
        } else {
            // Not in a room, so it runs at once. afterLeave must be non-null here, because only
            // the dialog branch checks for null.
            afterLeave.run();
        }
    }

}
