/*
 * Mutable holder of a string and an int state, with three constructors that let callers supply
 * neither value, the string only, or both.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class ButtomButtonClickEvent
{
    private String countbutton;
    private int  state;

    /**
     * With this or the one-argument constructor, state stays at the int default 0, and here
     * countbutton stays null until a setter runs.
     */
    public ButtomButtonClickEvent()
    {
    }
    public ButtomButtonClickEvent(String countbutton)
    {
        this.countbutton = countbutton;
    }

    public ButtomButtonClickEvent(String countbutton,int state)
    {
        this.countbutton = countbutton;
        this.state = state;
    }

    public String getCountbutton() {
        return countbutton;
    }

    public int getState() {
        return state;
    }

    public void setCountbutton(String countbutton) {
        this.countbutton = countbutton;
    }

    public void setState(int state) {
        this.state = state;
    }
}
