package com.pelnemex.starter.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

/**
 * Spinner adapter showing one icon per entry; the item of a position is its drawable resource id.
 */
class IconSpinnerAdapter implements SpinnerAdapter {
    private final Context context;
    private final int[] iconRes;

    IconSpinnerAdapter(Context context, int[] iconRes) {
        this.context = context;
        this.iconRes = iconRes;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return iconRes.length;
    }

    @Override
    public Object getItem(int position) {
        return iconRes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        view.setImageResource(iconRes[position]);
        view.setPadding(5, 5, 5, 5);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return iconRes.length == 0;
    }
}
