/*
 * Spinner adapter that shows WeatherUpdateActivity.updateIntervals as text items, so spinner
 * positions match indexes in that array.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.res.Resources;

import com.pelnemex.starter.support.TextSpinnerAdapter;

class UpdateIntervalAdapter extends TextSpinnerAdapter {
    public UpdateIntervalAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int index) {
        // The position itself serves as the id, so id n maps back to updateIntervals[n].
        return index;
    }

    @Override
    public Object getItem(int index) {
        Resources res = context.getResources();
        // Resolves the label resource to a string on every call.
        return res.getString(WeatherUpdateActivity.updateIntervals[index].titleRes);
    }

    @Override
    public int getCount() {
        return WeatherUpdateActivity.updateIntervals.length;
    }
}
