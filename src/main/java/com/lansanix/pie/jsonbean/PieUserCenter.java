package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * A user's center data as the server returns it (user_info, self_info, friend states).
 */
public class PieUserCenter {
    public PieUserInfo user;
    public UserGroups user_groups;
    /** The user's photos (the "pic" part), number 1 first. */
    public List<PieUserPhoto> pic;
    public HostInAudio audio;
    public Group group;
    public boolean friend;
    /** 1 when the caller follows this user. */
    public int like;
    /** How many users this user follows. */
    public int user_like_num;
    /** How many users follow this user. */
    public int like_user_num;
}
