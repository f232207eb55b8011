/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/** SDK events and call work each run in order on a thread of their own. */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService sdkExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService callExecutor = Executors.newSingleThreadExecutor();
    private final List<FutureTask<?>> sdkList = new CopyOnWriteArrayList<>();
    private final List<FutureTask<?>> callList = new CopyOnWriteArrayList<>();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void handlerSdkEvent(FutureTask<?> task) {
        sdkList.add(task);
        sdkExecutor.execute(task);
    }

    public void handlerCall(FutureTask<?> task) {
        callList.add(task);
        callExecutor.execute(task);
    }

    /** Drops the finished tasks. */
    public void clearSdkList() {
        sdkList.removeIf(FutureTask::isDone);
    }

    public void clearCallList() {
        callList.removeIf(FutureTask::isDone);
    }
}
