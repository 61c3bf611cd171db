package ru.rallerel.chooser;

import android.widget.BaseAdapter;

/**
 * List adapter base of the file chooser; an item's id is its position.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    @Override
    public long getItemId(int position) {
        return position;
    }
}
