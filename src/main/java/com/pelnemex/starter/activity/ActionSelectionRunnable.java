/*
 * Runnable that, when run, passes its stored action type to the owning selection activity's
 * selectAction, so the selection can be scheduled and performed later.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.action.ActionType;

class ActionSelectionRunnable implements Runnable
{
	final ActionSelectionActivity activity;
	private final ActionType action;

	ActionSelectionRunnable(ActionSelectionActivity activity, ActionType action)
	{
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void run()
	{
		activity.selectAction(action);
	}
}
