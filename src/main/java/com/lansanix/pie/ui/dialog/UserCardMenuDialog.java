package com.lansanix.pie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.lansanix.pie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user card's "more" menu. First entry: admin (set / remove) or, in a group, the group admin
 * toggle; second entry: mute / unmute or, in a group, kick. Entries show only to those who may use
 * them (the room's owner or group manager, never on one's own card).
 */
public class UserCardMenuDialog {
    private final AlertDialog dialog;

    public UserCardMenuDialog(Context context, boolean isGroup, boolean isMute, boolean isGroupAdmin, boolean isRoomAdmin,
                              boolean isSelf, final View.OnClickListener adminListener, final View.OnClickListener muteListener) {
        List<String> items = new ArrayList<>();
        final List<View.OnClickListener> actions = new ArrayList<>();
        if (!isSelf && isRoomAdmin) {
            items.add(context.getString(isGroupAdmin ? R.string.user_card_menu_unadmin : R.string.user_card_menu_admin));
            actions.add(adminListener);
        }
        if (!isSelf && isRoomAdmin) {
            items.add(context.getString(isGroup ? R.string.user_card_menu_kick : isMute ? R.string.user_card_menu_unmute : R.string.user_card_menu_mute));
            actions.add(muteListener);
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> actions.get(which).onClick(null))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
