/*
 * Builds a two-entry list dialog whose labels depend on whether the card is shown in a group, and
 * routes a tap on the first or second entry to the matching listener.
 */
package com.lansanix.pie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lansanix.pie.R;

/**
 * The user card's admin menu. In a group: (un)mute by group admin state, then kick. In a room:
 * make/remove admin, then mute/unmute. Each entry calls its listener.
 */
public class UserCardMenuDialog {
    private final AlertDialog dialog;

    public UserCardMenuDialog(Context context, boolean isGroupDialog, boolean isMute, boolean isGroupAdmin, boolean isRoomAdmin,
                              boolean isSelfCard, final View.OnClickListener firstListener, final View.OnClickListener secondListener) {
        String first;
        String second;
        if (isGroupDialog) {
            // In a group, isGroupAdmin true shows unmute and false shows mute; the second entry is
            // always kick.
            first = context.getString(isGroupAdmin ? R.string.profile_menu_unmute : R.string.profile_menu_mute);
            second = context.getString(R.string.profile_menu_kick);
        } else {
            first = context.getString(isGroupAdmin ? R.string.group_dialog_user_is_admin : R.string.group_dialog_user_is_not_admin);
            second = context.getString(isMute ? R.string.profile_menu_unmute : R.string.profile_menu_mute);
        }
        String[] items = {first, second};
        dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Index 0 is the first entry and anything else the second; both listeners must be
                // non-null and receive a null View, so they cannot rely on their argument.
                if (which == 0) firstListener.onClick(null);
                else secondListener.onClick(null);
            }
        }).create();
    }

    public void show() {
        dialog.show();
    }
}
