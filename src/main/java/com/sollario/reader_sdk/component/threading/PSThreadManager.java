/*
 * Keeps one lazily created instance with four places to run work. These are a four-thread pool, a
 * single-thread executor that runs tasks one after another in submission order, a two-thread pool,
 * and a Handler on the main looper. The submit methods return the executor's Future so callers can
 * cancel. UI work is only posted and returns nothing.
 */
package com.sollario.reader_sdk.component.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's threads: a pool for general work, one thread for work that must run in order
 * (database writes), a pool for page processing, and the UI thread.
 */
public class PSThreadManager {

    private static PSThreadManager sInstance;

    private final ExecutorService mPool = Executors.newFixedThreadPool(4);
    private final ExecutorService mSingleThread = Executors.newSingleThreadExecutor();
    private final ExecutorService mPagePool = Executors.newFixedThreadPool(2);
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance with its own thread pools.
     */
    public static synchronized PSThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PSThreadManager();
        }
        return sInstance;
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Future<?> submit(Runnable task) {
        return mPool.submit(task);
    }

    /**
     * The task goes to the general pool, exactly as with the one-argument submit.
     */
    public Future<?> submit(Runnable task, String name) {
        return mPool.submit(task);
    }

    /**
     * Tasks here never overlap, so one that blocks holds up every later task.
     */
    public Future<?> submitSingleThreadTask(Runnable task, String name) {
        return mSingleThread.submit(task);
    }

    public Future<?> submitPageProcessTask(Runnable task) {
        return mPagePool.submit(task);
    }

    /**
     * Runs the task on the main thread after whatever is already queued there, even when called
     * from the main thread.
     */
    public void submitOnUiThread(Runnable task) {
        mUiHandler.post(task);
    }

    /**
     * Only an ITask that is also a Future is cancelled, with an interrupt if it is running; any
     * other task is left alone.
     */
    public void cancelTask(ITask task) {
        if (task instanceof Future) {
            ((Future<?>) task).cancel(true);
        }
    }
}
