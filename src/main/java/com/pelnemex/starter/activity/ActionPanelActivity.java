/*
 * Lays out a panel's items as rows inside a scroll view. Plain actions become weighted icons,
 * sound and brightness levels become seek bars on their own rows, and TimerItem entries become
 * info views whose text or icon comes from global state. Info views are kept in itemViews and
 * tagged with their TimerItem. refreshItems, called from onResume, registers this activity as a
 * listener on each item's state source, onStateChanged updates the matching views, and onPause
 * unregisters. onResume also reloads the panel and finishes or restarts the activity when its
 * settings have changed.
 */
package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.TimerItem;
import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import ru.rallerel.util.CollectionUtils;
import ru.rallerel.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionPanelActivity extends BasePanelActivity implements StateListener
{
	/**
	 * Holds only the info views, each tagged with its TimerItem. onPause, onStateChanged and
	 * refreshItems all cast that tag back.
	 */
	private List itemViews = new ArrayList();
	private ScrollView scrollView;

	@Override
	protected void setupViews()
	{
		// A spacing of 0 would never match space, which is incremented before the check, so rows
		// would never wrap. 2 is used instead.
		if (panel.spacing == 0) {
			panel.spacing = 2;
		}
		scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		LinearLayout panelLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		panelLayout.setLayoutParams(layoutParams);
		((RelativeLayout.LayoutParams)panelLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
		panelLayout.setOrientation(LinearLayout.VERTICAL);
		panelLayout.setGravity(Gravity.CENTER);
		Rect rect = BasePanelActivity.getDisplayRect(this);
		int width = rect.right - rect.left;
		LinearLayout currentLayout = null;
		boolean previousWasInfo = false;
		int descriptionable = 0;
		int space = 0;
		int topMargin = 0;
		for (Action action : panel.items) {
			View view;
			TimerItem timer = null;
			if (action instanceof TimerItem) {
				timer = (TimerItem)action;
			}
			int imageId;
			ItemContent item = null;
			if (timer == null) {
				ActionEntry entry = new ActionEntry(null, action.type, action.value);
				item = GesturesSettingsActivity.resolveDisplay(entry, null, this);
				imageId = getIconResource(action);
			} else {
				imageId = 0;
			}
			descriptionable = ((timer != null) && ((TimerItem)timer).createView().newLine) ? 1 : 0;
			// Level sliders, descriptionable info items and the first item of a group start a new row
			if ((action.type == ActionType.SoundLevels) ||
					(action.type == ActionType.BrightnessLevel) ||
					((timer == null) && (space == 0)) ||
					((timer != null) && ((descriptionable != 0) || !previousWasInfo))) {
				// With spacing 2 and three plain actions: the first finds space 0 and opens a row,
				// then space becomes 1. The second joins that row, space reaches 2 and resets to
				// 0. The third opens a new row.
				currentLayout = new LinearLayout(this); 
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				currentLayout.setLayoutParams(layoutParams1);
				currentLayout.setOrientation(LinearLayout.HORIZONTAL);
				if (isEffectiveDarkMode()) {
					// topMargin acts as a first-row flag, so in dark mode only the first row is
					// pushed down by a quarter of the display height.
					if (topMargin++ == 0) {
						((LinearLayout.LayoutParams)currentLayout.getLayoutParams()).topMargin = (rect.bottom - rect.top) / 4;
					}
				}
				panelLayout.addView(currentLayout);
			}
			ItemViewFactory itemViewFactory = new ItemViewFactory(this);
			View timerView = null;
			if (timer != null) {
				timerView = itemViewFactory.createInfoView(panel, (TimerItem)timer, width, currentLayout);
			} else {
				if ((action.type == ActionType.SoundLevels) || (action.type == ActionType.BrightnessLevel)) {
					itemViewFactory.createSeekBarView(panel, action, item, width, currentLayout);
				} else {
					view = itemViewFactory.createIconView(panel, action, item, width, null, currentLayout, null);
					((LinearLayout.LayoutParams)view.getLayoutParams()).weight = 1;
					registerIconCallbacks(action, itemViewFactory.getIconView(), getResources());
					if (imageId != 0) {
						registerIconBinding(action, itemViewFactory.getIconView());
					}
				}
			}
			// Lets consecutive info items share a row unless one asks for a new line.
			previousWasInfo = false;
			if (timerView != null) {
				itemViews.add(timerView);
				timerView.setTag(timer);
				previousWasInfo = true;
			}
			// Sliders and info items reset the count, so the next plain action always starts a new
			// row.
			if ((action.type != ActionType.SoundLevels) && (action.type != ActionType.BrightnessLevel)) {
				if (timer == null) {
					space++;
				} else {
					space = 0;
				}
			} else {
				space = 0;
			}
			if (space == panel.spacing) {
				space = 0;
			}
		}
		// Mirrors the first row's top margin on the last row.
		if ((currentLayout != null) && (isEffectiveDarkMode())) {
			((LinearLayout.LayoutParams)currentLayout.getLayoutParams()).bottomMargin = (rect.bottom - rect.top) / 4;
		}
		rootLayout.addView(panelLayout);
		scrollView.addView(rootLayout);
		setContentView(scrollView);
	}

	@Override
	protected void onPause()
	{
		// Undoes the registrations made in refreshItems. Groups with no state source are skipped.
		for (int i = 0; i < itemViews.size(); i++) {
			View view = (View)itemViews.get(i);
			TimerItem timer = (TimerItem)view.getTag();
			BaseState baseState = (BaseState)Application.globalState.valueSources.get(timer.group);
			if (baseState != null)
				baseState.removeListener(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// If either panel is missing, the current views are just refreshed. A panel that stopped
		// being transparent closes this screen.
		Panel panel2 = loadPanel(false);
		if (panel2 == null || panel == null) {
			refreshItems();
			return;
		}
		if (!panel2.transparent && panel.transparent) {
			finish();
			return;
		}
		if (panel2.transparent) {
			boolean changed = (panel2.autoFill != panel.autoFill) ||
					!CommonUtils.equalsNullSafe(panel2.background, panel.background) ||
					(panel2.fontSize != panel.fontSize) ||
					(panel2.spacing != panel.spacing) ||
					(panel2.anchor != panel.anchor);
			// Equal display settings but different items trigger one more load with the flag set.
			// The panel counts as changed only if the items still differ.
			if (!changed && !CollectionUtils.listsEqual(panel2.items, panel.items)) {
				panel2 = loadPanel(true);
				changed = !CollectionUtils.listsEqual(panel2.items, panel.items);
			}
			if (!changed) {
				refreshItems();
				return;
			}
			// The activity restarts with the same gesture so the layout is rebuilt from the new
			// settings.
			finish();
			startPanel(panel2.panelId, currentGesture, false, this);
			return;
		}
		refreshItems();
	}

	@Override
	public void onStateChanged(StateKey infoType)
	{
		// Only views whose TimerItem group is the changed InfoType are updated. Hidden groups show
		// an icon and the others show text.
		InfoType info = (InfoType)Application.globalState.valueByName.get(infoType);
		for (int i = 0; i < itemViews.size(); i++) {
			View view = (View)itemViews.get(i);
			TimerItem timer = (TimerItem)view.getTag();
			if (timer.group == info) {
				if (info.hidden)
					((ImageView)view).setImageDrawable(InfoItemActivity.getInfoIcon(info, this));
				else
					((TextView)view).setText(InfoItemActivity.getInfoText(info, timer.createView(), this));
			}
		}
	}

	/**
	 * Runs on every resume, paired with the removal in onPause, and also writes each info view's
	 * current value.
	 */
	private void refreshItems()
	{
		if (itemViews.size() == 0)
			return;
		for (int i = 0; i < itemViews.size(); i++) {
			View view = (View)itemViews.get(i);
			TimerItem timer = (TimerItem)view.getTag();
			BaseState baseState = null;
			// The two processor load groups are not subscribed here, so their views are refreshed
			// when the activity resumes.
			if ((timer.group != InfoType.ProcessorLoad1) && (timer.group != InfoType.ProcessorLoad10))
				baseState = (BaseState)Application.globalState.valueSources.get(timer.group);
			if (baseState != null)
				baseState.addListener(this);
			if (timer.group.hidden)
				((ImageView)view).setImageDrawable(InfoItemActivity.getInfoIcon(timer.group, this));
			else
				((TextView)view).setText(InfoItemActivity.getInfoText(timer.group, timer.createView(), this));
		}
	}

	@Override
	protected boolean isSupportedAction(int action)
	{
		// Passes the argument to canScrollVertically as a direction, where negative means up and
		// positive means down.
		return scrollView.canScrollVertically(action);
	}

	@Override
	protected int getInsertPosition()
	{
		return 1;
	}
}
