/*
 * Names five timer commands, each with an icon, a full label and a short label resource. Stop,
 * Reset and Start share the timer icon, while ToTimer and ToClock share another icon.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

public enum TimerAction {
    Stop(R.drawable.timer, R.string.stopTimer, R.string.stop), 
    Reset(R.drawable.timer, R.string.resetTimer, R.string.shortResetTimer),
    Start(R.drawable.timer, R.string.startTimer, R.string.start),
    ToTimer(R.drawable.time_to_timer, R.string.showTimer, R.string.shortShowTimer),
    ToClock(R.drawable.time_to_timer, R.string.hideTimer, R.string.shortHideTimer);
    
    TimerAction(int iconRes, int labelRes, int shortLabelRes) {
        this.iconRes = iconRes;
        this.labelRes =  labelRes;
        this.shortLabelRes = shortLabelRes;
    }

    public final int labelRes;

    public final int shortLabelRes;

    public final int iconRes;
}
