/*
 * Click handler that ignores the clicked view and asks the owning selection activity to start
 * editing a new action of its stored action type.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.action.ActionType;

class ActionSelectionClickListener implements View.OnClickListener
{
	final ActionSelectionActivity activity;
	private final ActionType action;

	ActionSelectionClickListener(ActionSelectionActivity activity, ActionType action)
	{
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View view)
	{
		activity.editNewAction(action);
	}
}
