package com.lansanix.pie.group;

import android.util.SparseArray;

import com.lansanix.pie.jsonbean.PieUserInfo;

import java.util.List;

/**
 * Users already in the target of an invite picker, one holder per invite type (2 room, 4 game,
 * 11 group). FriendsActivity and InvitationActivity leave these users out of the friends they
 * offer; the screen that opens a picker hands its current members in with setUsers.
 */
public class GroupMemberLoader {

    private static final SparseArray<GroupMemberLoader> instances = new SparseArray<>();

    private List<PieUserInfo> users;

    public static synchronized GroupMemberLoader getInstance(int type) {
        GroupMemberLoader loader = instances.get(type);
        if (loader == null) {
            loader = new GroupMemberLoader();
            instances.put(type, loader);
        }
        return loader;
    }

    public List<PieUserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<PieUserInfo> users) {
        this.users = users;
    }
}
