/*
 * Handles a click on one panel item: plays the touch animation, then returns the panel as the
 * activity's result when it was started for a result, or opens the panel's editor.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.action.Panel;

class ActionPanelClickListener implements View.OnClickListener
{
	final ActionPanelsActivity activity;
	private final Panel panel;

	ActionPanelClickListener(ActionPanelsActivity activity, Panel panel)
	{
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public void onClick(View view)
	{
		ActionPanelsActivity.animateTouchResponse(view);
		if (activity.forResult) {
			activity.finishWithPanel(panel);
		}
		else {
			activity.openEditor(panel);
		}
	}
}
