/*
 * Carries a public show flag that stays false unless the boolean constructor sets it.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class HideMeRedHot {
    public boolean isShow = false;
    public HideMeRedHot(){}
    public HideMeRedHot(boolean isShow){this.isShow = isShow;}
}
