/*
 * One user's entry: id, avatar, nickname, an int balance and a long time.
 */
package com.lansanix.pie.jsonbean;

public class RedBagGrabUser {
    /**
     "userId":"3402560",
     "nickName":"nickname",
     "balance":10000,
     "time":14371271269,
     */

    public String userId;
    public String headPic;
    public String nickName;
    public int balance;
    public long time;

}
