package com.amap.location.support.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** AMap location-SDK internal (obfuscated name): runs work off the caller's thread. */
public class a_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
