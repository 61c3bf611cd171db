/*
 * Thread that runs one task on its own Android Looper, then keeps handling posted messages until
 * quit posts a QuitTask through the thread's Handler.
 */
package ru.rallerel.util;

import android.os.Handler;
import android.os.Looper;

public class LooperThread extends Thread {
    private Runnable task;
    private Handler handler;

    public LooperThread(Runnable task) {
        this.task = task;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    /**
     * handler is created only inside run, so calling this before the thread reaches that point
     * throws.
     */
    public void quit() {
        if (handler == null) {
            throw new IllegalStateException("Quit call before this thread has started, use start() method.");
        }
        handler.post(new QuitTask(this));
    }

    public void run() {
        Looper.prepare();
        handler = new Handler();

        // The task runs once, before the loop starts, so setTask after this point has no effect.
        task.run();

        Looper.loop();
    }

    public synchronized void start() {
        if (task == null) {
            throw new IllegalStateException("No task to run, provided Runnable is null");
        }
        super.start();
    }
}
