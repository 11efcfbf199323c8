/*
 * Extends the shared user info type with a last visit time, a system time and a visit count.
 */
package com.lansanix.pie.jsonbean;

public class VisitBean extends PieUserInfo {
    public long lastVisitTime;
    public long systemTime;
    public int visitCount;
}
