package com.pelnemex.starter.activity;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.alarm.NtpClient;
import com.pelnemex.starter.alarm.SyncResult;

/**
 * Fetches the time through NtpClient and, unless the activity has been paused in the meantime,
 * posts the SyncResult to the main thread as a TimeDifferenceResultTask, where views may be
 * touched.
 */
class TimeDifferenceSaveTask implements Runnable {
    final TimeDifferenceActivity activity;
    
    TimeDifferenceSaveTask(TimeDifferenceActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        NtpClient client = new NtpClient();
        SyncResult result = client.fetchTime();
        // When the activity is paused, no result task is posted, so the result is dropped and
        // nothing resets the buttons or the progress view.
        if (!activity.paused) {
            TimeDifferenceResultTask task = new TimeDifferenceResultTask(this, result);
            Application.instance.runOnMainThread(task);                        
        }        
    }    
}
