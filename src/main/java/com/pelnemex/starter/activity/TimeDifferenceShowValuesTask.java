/*
 * A Runnable that writes two satellite counts, captured at construction, into the activity's text
 * views as decimal strings. For example, counts of 7 and 4 display as "7" and "4".
 */
package com.pelnemex.starter.activity;

class TimeDifferenceShowValuesTask implements Runnable {
    final TimeDifferenceActivity activity;
    
    TimeDifferenceShowValuesTask(TimeDifferenceActivity a, int satellitesInView, int satellitesWithSignal) {
        activity = a;
        this.satellitesInView = satellitesInView;
        this.satellitesWithSignal = satellitesWithSignal;
    }
    
    private final int satellitesInView;
    
    private final int satellitesWithSignal;

    @Override
    public void run() {
        activity.satellitesInViewValue.setText(""+satellitesInView);
        activity.satellitesSignalValue.setText(""+satellitesWithSignal);
    }
}
