package com.lansanix.pie.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on a shared pool. */
public class TaskExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
