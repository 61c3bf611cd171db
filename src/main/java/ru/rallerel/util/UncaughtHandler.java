/*
 * Reports an exception that escaped a WorkerThread, first to Android's Log at info level or to
 * standard error, then to the worker's logger if it has one.
 */
package ru.rallerel.util;

import android.util.Log;

class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    final WorkerThread worker;

    UncaughtHandler(WorkerThread worker) {
        this.worker = worker;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        if (SimpleLogger.ANDROID_LOG_AVAILABLE) {
            android.util.Log.i("", "Problem with thread " + thread.getName(), ex);
        } else {
            System.err.println("Problem with thread " + thread.getName());
            ex.printStackTrace();
        }
        if (worker.logger != null) {
            worker.logger.logException("Uncaught exception", ex);
        }
    }
}
