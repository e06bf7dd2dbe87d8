package com.valmenix.relaxtime;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a single background thread.
 */
public class BackgroundExecutor {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
