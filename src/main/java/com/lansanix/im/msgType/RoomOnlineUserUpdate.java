/*
 * Holds an online user count, set once through the constructor.
 */
package com.lansanix.im.msgType;

/***
 * 在线用户数更新
 */

public class RoomOnlineUserUpdate {

    /***
     * 更新在线用户数
     */
    public int onlineUserCount;

    public RoomOnlineUserUpdate(int nOnLineUserCount) {
        onlineUserCount = nOnLineUserCount;
    }

}
