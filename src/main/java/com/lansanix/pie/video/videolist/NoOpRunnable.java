package com.lansanix.pie.video.videolist;

import c.m;

@m(a = {1, 1, 13}, b = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", c = {"<anonymous>",
        "", "run"})
final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
