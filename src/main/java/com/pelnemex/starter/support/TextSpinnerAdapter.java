/*
 * Base spinner adapter that shows String items as plain 15sp TextViews in both the closed spinner
 * and its drop-down, leaving the count, items and ids to subclasses. Observer registration is
 * ignored and isEmpty reports false, so registered observers receive no change notices.
 */
package com.pelnemex.starter.support;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public abstract class TextSpinnerAdapter implements SpinnerAdapter{
	
	protected Context context;
	
	
	public TextSpinnerAdapter(Context context){
		this.context = context;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView != null ? (TextView)convertView : new TextView(context); 

		// getItem must return a String, or the cast throws.
		view.setText((String)getItem(position));
		view.setTextSize(15f);
		return view;
	}
}
