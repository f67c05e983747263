/*
 * Creates threads for a pool and names each one "AsyncTask #n", with n counting up from 1 for each
 * factory instance.
 */
package com.caldaren.allvideosbrow.instances;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
    }
}
