/*
 * A Runnable that first stops GPS updates on TimeDifferenceActivity and then shows the message
 * captured at construction in a confirmation dialog titled with the attention string.
 */
package com.pelnemex.starter.activity;

import android.content.res.Resources;

import com.pelnemex.starter.R;

import ru.rallerel.ui.ConfirmDialog;

class TimeDifferenceErrorTask implements Runnable {
    final TimeDifferenceActivity activity;
    
    TimeDifferenceErrorTask(TimeDifferenceActivity a, String message) {
        activity = a;
        this.message = message;
    }
    
    private final String message;
    
    public void run() {
        activity.stopGpsUpdate();
        Resources resources = activity.getResources();
        new ConfirmDialog(resources.getString(R.string.attention), message).show(activity, null);
    }
}
