/*
 * Posted to a LooperThread's handler, it stops the looper of the thread that runs it.
 */
package ru.rallerel.util;

import android.os.Looper;

class QuitTask implements Runnable {
    final LooperThread thread;

    QuitTask(LooperThread thread) {
        this.thread = thread;
    }

    public void run() {
        Looper.myLooper().quit();
    }
}
