/* Replacement for LitePal's async executors (org.litepal.crud.async), written for this project. */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one database job on the single LitePal worker thread (so jobs run in the order they were
 * started) and hands the result to the listener on the Android main thread. The job runs whether
 * or not a listener is ever set.
 */
public abstract class AsyncExecutor<V, L> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "litepal-worker");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;

    private boolean finished;
    private V result;
    private L listener;

    /** Starts the job; failureValue is delivered if it throws. */
    public void submit(final Callable<V> job, final V failureValue) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                V value;
                try {
                    value = job.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    value = failureValue;
                }
                L target;
                synchronized (AsyncExecutor.this) {
                    finished = true;
                    result = value;
                    target = listener;
                }
                if (target != null) {
                    deliver(target, value);
                }
            }
        });
    }

    protected void setListener(L newListener) {
        boolean done;
        V value;
        synchronized (this) {
            listener = newListener;
            done = finished;
            value = result;
        }
        if (done && newListener != null) {
            deliver(newListener, value);
        }
    }

    protected abstract void notifyListener(L target, V value);

    private void deliver(final L target, final V value) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyListener(target, value);
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
