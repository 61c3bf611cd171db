/*
 * Offers a two-item choice, action or information, and is itself started for a result. Each option
 * starts the matching selection screen for a result. A RESULT_OK from either one is passed on
 * unchanged as this activity's result, and the activity finishes.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.R;

import java.util.ArrayList;
import java.util.List;

public class ActionOrInfoActivity extends ScrollableLayoutActivity
{
	public static void start(int requestCode, Activity activity)
	{
		Intent intent = new Intent(activity, ActionOrInfoActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected List getChildViews(LinearLayout rootLayout)
	{
		List views = new ArrayList();
		views.add(createItemView(R.drawable.action_panel,
				R.string.action, null, null, 0, null, 1, 0, this,
				new ActionOrInfoClickListener(this)));
		rootLayout.addView((View)views.get(views.size() - 1));
		views.add(createItemView(R.drawable.info,
				R.string.information, null, null, 0, null, 2, 0, this,
				new InfoOptionClickListener(this)));
		rootLayout.addView((View)views.get(views.size() - 1));
		return views;
	}

	/**
	 * Option 0 opens action selection and option 1 opens info selection, each with its own request
	 * code. Any other value does nothing.
	 */
	void onOptionSelected(int item)
	{
		switch (item) {
			case 0 :
				ActionSelectionActivity.launch(Activity.RESULT_FIRST_USER, true, this);
				break;

			case 1:
				InfoSelectionActivity.start(false, true, Activity.RESULT_FIRST_USER + 1, this);
				break;
		}
	}

	/**
	 * The request code is not checked, so an OK from either screen is forwarded the same way. A
	 * cancel leaves the chooser open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
