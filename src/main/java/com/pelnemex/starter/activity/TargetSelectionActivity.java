/*
 * Shows a list of icon and label rows whose resource ids are passed in as parallel int arrays, and
 * sends taps to a callback kept in a static field. start encodes each array as a space-separated
 * string extra, and getChildViews decodes them with parseInts to build a row per pair. Because the
 * callback is static, a later call to start replaces the callback used by an earlier list that is
 * still open.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TargetSelectionActivity extends ScrollableLayoutActivity
{
	/**
	 * Set by start before the activity launches, and shared by every instance.
	 */
	static TargetSelectionCallback callback;
	
	/**
	 * Start activity with list of targets
	 * @param title the title to show
	 */
	public static void start(String title, int[] drawables, int[] strings, Context context, TargetSelectionCallback callback)
	{
		// Row i pairs drawables[i] with strings[i], so arrays of unequal length are rejected
		// before anything is stored.
		if(drawables.length != strings.length)
		{
			throw new IllegalArgumentException("Arrays of different sizes found");
		}
		TargetSelectionActivity.callback = callback;
		
		Intent i = new Intent(context, TargetSelectionActivity.class);
		i.putExtra("titleExtraName", title);
		i.putExtra("drawablesExtraName", joinInts(drawables).toString());
		i.putExtra("textsExtraName", joinInts(strings).toString());
		context.startActivity(i);
	}
	
	private static StringBuilder joinInts(int[] ints)
	{
		StringBuilder builder = new StringBuilder();
		// Builds the string with no leading or trailing space. For example, {3, 7, 12} becomes "3
		// 7 12".
		for(int i = 0; i < ints.length; i++)
		{
			if(i == 0)
				builder.append(ints[i]);
			else
				builder.append(' ').append(ints[i]);
		}
		
		return builder;
	}
	
	private static int[] parseInts(String string)
	{
		// An empty array encodes as an empty string. That splits into one empty element, and
		// Integer.parseInt throws NumberFormatException on it.
		String[] splitInts = string.split(" ");
		int[] result = new int[splitInts.length];
		for(int i = 0; i < splitInts.length; i++)
		{
			result[i] = Integer.parseInt(splitInts[i]);
		}
		return result;
	}
	
	@Override protected List getChildViews(LinearLayout layout)
	{
		String title = this.getIntent().getStringExtra("titleExtraName");
		if(title != null)
		{
			this.setTitle(title);
		}
		
		int[] drawables = parseInts(this.getIntent().getStringExtra("drawablesExtraName"));
		int[] strings = parseInts(this.getIntent().getStringExtra("textsExtraName"));
		
		List tabViews = new ArrayList();
		for(int i = 0; i < drawables.length; i++)
		{
			View view = createItemView(drawables[i], strings[i], null, null, 0, null, 0, 0, this, new TargetSelectionClickListener(this, layout, i));
			// Row i gets id i + 1, so the first row has id 1.
			view.setId(i + 1);
			layout.addView(view);
			tabViews.add(view);
		}
		
		return tabViews;
	}
}
