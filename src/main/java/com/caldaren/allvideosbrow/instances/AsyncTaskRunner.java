package com.caldaren.allvideosbrow.instances;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskRunner {
    private static final int CORE_POOL_SIZE = 5;
    /**
     * Threads beyond the five core threads start only once the 10-slot queue is full. With 128
     * threads busy and the queue full, the default policy rejects further tasks with
     * RejectedExecutionException.
     */
    private static final int MAX_POOL_SIZE = 128;
    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE_SECONDS = 1;

    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    // A queue of Runnables
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<>(10);

    private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();

    // A managed pool of background threads
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            KEEP_ALIVE_UNIT,
            workQueue, threadFactory);

    @SuppressLint("NewApi")
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeAsync(
            AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Runs on this pool rather than AsyncTask's default executor, so several tasks can run
            // in parallel.
            asyncTask.executeOnExecutor(executor, params);
        } else {
            asyncTask.execute(params);
        }
        return asyncTask;
    }
}
