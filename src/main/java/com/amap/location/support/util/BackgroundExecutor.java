package com.amap.location.support.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stands in for an AMap location-SDK internal: runs work off the caller's thread, on a cached pool. */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
