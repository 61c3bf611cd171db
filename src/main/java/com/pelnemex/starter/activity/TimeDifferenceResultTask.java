/*
 * Applies the outcome of a network time query to TimeDifferenceActivity. If the SyncResult carries
 * an error, a dialog shows it. Otherwise the round-trip delay and the negated offset are displayed
 * and written into the shared time zone sensor data as a StepRecord. In every case the GPS button,
 * the progress view and the network button are reset at the end.
 */
package com.pelnemex.starter.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.alarm.StepRecord;
import com.pelnemex.starter.alarm.SyncResult;

import ru.rallerel.ui.ConfirmDialog;

class TimeDifferenceResultTask implements Runnable {
    final TimeDifferenceSaveTask parentTask;
    
    TimeDifferenceResultTask(TimeDifferenceSaveTask p, SyncResult r) {
        parentTask = p;
        result = r;
    }
    
    private final SyncResult result;
    
    @Override
    public void run() {
        if (result.error != null)
            new ConfirmDialog(parentTask.activity.getResources().getString(R.string.attention), result.error).show(parentTask.activity, null);
        else {
            parentTask.activity.roundtripValue.setText(""+result.delay);
            // The offset is shown negated, so an offset of 250 displays as -250, the same value
            // stored in startTime below.
            parentTask.activity.roundtripErrorValue.setText(""+(-result.offset));
            try {
                // Works on the record returned by copy() and hands that record to setValue.
                StepRecord head = ((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).copy();
                head.endTime = System.currentTimeMillis();
                // startTime receives the negated offset rather than a timestamp, while endTime
                // takes the current wall-clock time in milliseconds.
                head.startTime = -result.offset;
                head.stopped = false;
                Application.globalState.system.sensors.timeZoneData.setValue(head);
                Toast.makeText(parentTask.activity, R.string.operationComplete, Toast.LENGTH_SHORT).show();
            }
            catch (CloneNotSupportedException e) {
                Log.e("TimeStarterLog", "Unexpected clone error", e);
                new ConfirmDialog(parentTask.activity.getResources().getString(R.string.attention), parentTask.activity.getResources().getString(R.string.actionProblem)).show(parentTask.activity, null);
            }
        }
        // These three steps run after both branches, so the controls come back whether the query
        // succeeded or failed.
        parentTask.activity.gpsUpdateButton.setEnabled(true);
        parentTask.activity.netProgress.setVisibility(View.GONE);
        parentTask.activity.netUpdateButton.setVisibility(View.VISIBLE);        
    }
}
