/*
 * Shared Runnable whose run does nothing, for callers needing an empty action.
 */
package com.lansanix.pie.video.videolist;


final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
