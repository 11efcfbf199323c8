/*
 * Public-field ranking row for one user, with a value, profile fields and an int userId.
 */
package com.lansanix.pie.jsonbean;

public class GameRank {
    public int gisX;
    public int gisY;
    public int userType;
    public int userId;
    public int sex;
    public boolean online;
    public int value;
    public String nickName;
    public String headPic;
    public boolean init;
}
