/*
 * Selection callback that opens the timer list for selection from the owning activity, passing 20
 * and the selected id.
 */
package com.pelnemex.starter.activity;

class ActionSelectionListener implements TargetSelectionCallback
{
	final ActionSelectionActivity activity;

	ActionSelectionListener(ActionSelectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSelected(int id)
	{
		TimerListActivity.startForSelection(activity, 20, id);
	}
}
