/*
 * Feeds TimerActivity.allModes to a spinner. The count is the array's length, each item is the
 * resolved full label string, and each id equals its position.
 */
package com.pelnemex.starter.activity;

import android.content.Context;

import com.pelnemex.starter.support.TextSpinnerAdapter;

class TimerActionAdapter extends TextSpinnerAdapter {

    public TimerActionAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        // Position 2, for example, yields the string for allModes[2].labelRes, not the TimerAction
        // itself.
        return context.getResources().getString(TimerActivity.allModes[position].labelRes);
    }

    @Override
    public int getCount() {
        return TimerActivity.allModes.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
