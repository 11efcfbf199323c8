/*
 * Public-field ranking row shaped like GameRank, but with userId as a String.
 */
package com.lansanix.pie.jsonbean;

public class GameRankBean {
    public String headPic;
    public boolean init;
    public String nickName;
    public int sex;
    public String userId;
    public int value;
}
