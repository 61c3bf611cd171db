/*
 * Shows one panel's actions as a scrolling list of rows and runs the tapped action. startPanel
 * passes the panel id as an intent extra, getChildViews looks the panel up into the panel field
 * and builds the rows, and each row's listener calls handleItemClick with the item's index. That
 * index goes to ActionPanelActivity.performAction together with the row's icon view.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.TimerItem;

import java.util.ArrayList;
import java.util.List;

public class ActionListPanelActivity extends ScrollableLayoutActivity
{
	private Panel panel;

	/**
	 * Rejects ids of zero or below. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
	 * Activity.
	 */
	public static void startPanel(int panelId, boolean withNewState, Context context)
	{
		if (panelId <= 0) {
			throw new IllegalArgumentException("Incorrect panel id = " + panelId);
		}
		Intent intent = new Intent(context, ActionListPanelActivity.class);
		if (withNewState)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("panelIdExtraName", panelId);
		context.startActivity(intent);
	}

	@Override
	protected void preCreate()
	{
		setTitle(R.string.close);
	}

	@Override
	protected List getChildViews(LinearLayout rootLayout)
	{
		// Falls back to -1 when the extra is missing. The panel field set here is what
		// handleItemClick reads later, so clicks depend on this having run.
		int panelId = getIntent().getIntExtra("panelIdExtraName", -1);
		panel = Panel.findPanel(panelId, false);
		applyWindowBackground(panel.anchor, panel.background, getWindow());
		List views = new ArrayList();
		// TimerItem entries get no row. The listener still receives i, the index into panel.items
		// rather than the row position, so clicks map back to the right action even after skipped
		// items.
		for (int i = 0; i < panel.items.size(); i++) {
			Action action = (Action)panel.items.get(i);
			if (action instanceof TimerItem) {
				continue;
			}
			ActionEntry entry = new ActionEntry(null, action.type, action.value);
			ItemContent item = GesturesSettingsActivity.resolveDisplay(entry, null, this);
			HorizontalScrollView hsv = createItemViewFull(item.imageRes, item.textRes,
					item.icon, item.text,0, null, i + 1, 0, panel.anchor, this,
					new ActionListPanelClickListener(this, i), null);
			views.add(hsv);
			rootLayout.addView((View)views.get(views.size() - 1));
		}
		return views;
	}

	void handleItemClick(int itemIndex, View view)
	{
		Action action = (Action)panel.items.get(itemIndex);
		// Climbs from the clicked view until it reaches an ImageView or the row's
		// HorizontalScrollView. That view is then searched for the view tagged "ImageView".
		while (!(view instanceof ImageView)) {
			if (view instanceof HorizontalScrollView) {
				break;
			}
			view = (View)view.getParent();
		}
		ImageView imageView = (ImageView)view.findViewWithTag("ImageView");
		ActionPanelActivity.performAction(action, view, imageView, panel, this);
	}
}
