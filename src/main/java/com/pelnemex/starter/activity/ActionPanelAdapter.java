/*
 * Supplies a spinner with the display names of ActionPanelEditorActivity.panelTypes, one row per
 * entry, in array order.
 */
package com.pelnemex.starter.activity;

import android.content.Context;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.support.TextSpinnerAdapter;

class ActionPanelAdapter extends TextSpinnerAdapter {

    public ActionPanelAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the order of panelTypes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return Application.instance.getResources().getString(ActionPanelEditorActivity.panelTypes[position].nameRes);
    }

    @Override
    public int getCount() {
        return ActionPanelEditorActivity.panelTypes.length;
    }

}
