/*
 * Process-wide singleton holding two switches, paused and locked. isIdle is true only when both
 * are off, so locked false with paused true gives false.
 */
package com.lansanix.pie.flags;

public class PieFlags {
    private static final PieFlags INSTANCE = new PieFlags();


    private boolean paused = false;
    private boolean locked = false;

    public static final PieFlags getInstance() {
        return INSTANCE;
    }

    public boolean isLocked() {
        return locked;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void lock() {
        this.locked = true;
    }

    public void unlock() {
        this.locked = false;
    }

    public boolean isIdle() {
        return !locked && !paused;
    }
}
