/*
 * Thread pool that drops a Runnable while an equal one is still queued or running. execute records
 * each accepted command in a synchronized set before handing it to the pool, and afterExecute
 * removes it when its run ends, so it can be submitted again. beforeExecute also gives the worker
 * thread a handler that removes the task if the thread dies from an uncaught throwable.
 */
package com.library.helpers;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 * <h1>Threading</h1>
 * Custom threading model
 * <i> To execute a single RUNNABLE only once at a time </i>
 */
public class ExclusiveThreadPoolExecutor extends ThreadPoolExecutor {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 20;
    private static final long KEEP_ALIVE_TIME = 1; // 1 second
    /**
     * Membership uses the Runnable's equals and hashCode, so separate objects count as duplicates
     * only if they compare equal.
     */
    private Set<Runnable> mSetRunnables = Collections.synchronizedSet(new HashSet<Runnable>());

    public ExclusiveThreadPoolExecutor() {
        // With an unbounded LinkedBlockingQueue the pool stays at 5 threads, because
        // ThreadPoolExecutor adds threads above the core size only when the queue refuses a task.
        this(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public ExclusiveThreadPoolExecutor(final BlockingQueue<Runnable> runnableQueue) {

        this(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                runnableQueue);
    }

    public ExclusiveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, final Runnable r) {
        super.beforeExecute(t, r);
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                mSetRunnables.remove(r);
            }
        });
    }

    /***
     * Submit request to execute, unless the same request is still running
     * @param command  --  Runnable request
     */
    @Override
    public void execute(Runnable command) {


        // Executing the same instance twice while the first is queued logs once and drops the
        // second call.
        if (mSetRunnables.contains(command))
            Log.i("Duplicate", "Previous execution still running");
        else {
            mSetRunnables.add(command);
            super.execute(command);
        }

    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // If r was not in the set, every entry is cleared, so commands still queued or running can
        // be submitted again.
        if (!mSetRunnables.remove(r))
            mSetRunnables.clear();

    }

}
