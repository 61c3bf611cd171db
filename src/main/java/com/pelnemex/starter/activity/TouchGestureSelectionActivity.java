/*
 * Lists seven gesture rows, one per icon and label pair, each showing the action currently bound
 * to it, and lets the user pick one. gestureForIndex turns a zero-based row index into the
 * gesture: the first three rows become IndexedGroupedItem, the fourth becomes TextAction and the
 * last three become KeyAction. Row i has view id i+1. A pick goes to one of three places:
 * QuadrantSelectionActivity for the first four rows when quadrants or sectors are on, back to the
 * caller when started through startForResult, or ActionSelectionActivity. The sub-screen answers
 * in onActivityResult with the row id as request code, and readGesture lets the caller rebuild the
 * gesture from the returned extras.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.KeyCode;
import com.pelnemex.starter.action.TextAction;

import java.util.ArrayList;
import java.util.List;

public class TouchGestureSelectionActivity extends ScrollableLayoutActivity {

	/**
	 * Parallel to labelIds and to gestureForIndex, so entry i of each describes the same row.
	 * getChildViews loops over iconIds.length, so all three must keep the same order and length.
	 */
	private static final int[] iconIds = {
		R.drawable.single_touch,
		R.drawable.double_touch,
		R.drawable.triple_touch,
		R.drawable.long_touch,
		R.drawable.button_back,
		R.drawable.button_home,
		R.drawable.button_menu
	};
	private static final int[] labelIds = {
		R.string.single_touch,
		R.string.double_touch,
		R.string.triple_touch,
		R.string.long_touch,
		R.string.back_press,
		R.string.home_press,
		R.string.menu_press
	};
	
	/**
	 * Read from the intent in getChildViews. When true, a pick is handed back to the caller
	 * instead of being bound here.
	 */
	private boolean startedForResult;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, TouchGestureSelectionActivity.class));
	}
	
	public static void startForResult(int requestCode, Activity context) {
		Intent intent = new Intent(context, TouchGestureSelectionActivity.class);
		intent.putExtra("isStartedForResultExtraName", true);
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Reads the extras written in onItemSelected or onActivityResult. The quadrant extra is only
	 * written when positive, so its default of 0 leaves the gesture ungrouped. A missing index
	 * reads as -1, which gestureForIndex maps to IndexedGroupedItem(0).
	 */
	public static ActionValue readGesture(Intent data) {
		ActionValue result = gestureForIndex(data.getIntExtra("gestureIndexExtraName", -1));
		int quadrant = data.getIntExtra("quadrantExtraName", 0);
		if (quadrant > 0 && (result instanceof GroupedItem)) {
			((GroupedItem)result).group = quadrant;
		}
		return result;
	}

	@Override
	protected List getChildViews(LinearLayout scroll) {
		startedForResult = this.getIntent().getBooleanExtra("isStartedForResultExtraName", false);
		
		List views = new ArrayList();
		for (int i = 0; i < iconIds.length; i++) {
			LabelledValue info = buildItemInfo(gestureForIndex(i));
			int id = i+1;
			// The row id given here is the one onActivityResult later passes to findViewById to
			// update this row's text.
			views.add(createItemView(iconIds[i], 0, null, this.getResources().getString(labelIds[i]), info.textRes, info.text, 0, id, this, new TouchGestureClickListener(this, id)));
			scroll.addView((View)views.get(views.size()-1));
		}
		
		return views;
	}

	void onItemSelected(int id) {
		// Only ids 1 to 4 can be split by quadrant. The quadrant argument is the id itself for ids
		// 1 to 3 and 0 for id 4. The id is passed first, matching the requestId that
		// onActivityResult turns back into a gesture index.
		if (Application.instance.settings.isUseQuadrantsOrSectors() && id-1 <= 3) {
			int quadrant = id-1 == 3 ? 0 : id;
			QuadrantSelectionActivity.start(id, this, quadrant, !startedForResult);
		} else if (startedForResult) {
			// Only the zero-based gesture index is returned, with no quadrant extra, so
			// readGesture leaves the gesture ungrouped.
			setResult(Activity.RESULT_OK, new Intent().putExtra("gestureIndexExtraName", id-1));
			finish();
		} else {
			ActionSelectionActivity.launch(id, false, this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestId, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Set to -1 when quadrants are off, so no group is attached in that mode.
			int quadrant = Application.instance.settings.isUseQuadrantsOrSectors() ? QuadrantSelectionActivity.getQuadrantNumber(data) : -1;
			if (startedForResult) {
				Intent resultData = new Intent();
				resultData.putExtra("gestureIndexExtraName", requestId-1);
				if (quadrant > 0) {
					resultData.putExtra("quadrantExtraName", quadrant);
				}
				setResult(Activity.RESULT_OK, resultData);
				finish();
			} else {
				ActionValue gesture = gestureForIndex(requestId-1);
				if (GesturesSettingsActivity.validateSelection(gesture, this)) {
					if (quadrant > 0 && (gesture instanceof GroupedItem)) {
						((GroupedItem)gesture).group = quadrant;
					}
					
					ActionType type = ActionSelectionActivity.parseAction(data);
					ActionEntry entry = new ActionEntry(gesture, type, null);
					TextView rowText = (TextView)findViewById(requestId);
					// No action type means the binding was cleared. The entry is still passed to
					// saveAction below, with a null type.
					if (type == null) {
						rowText.setText(R.string.StarterSettings);
					} else {
						entry.value = ActionSelectionActivity.parseData(data);
						// In quadrant mode a grouped gesture can hold one action per quadrant, so
						// the row shows the same summary that buildItemInfo uses instead of this
						// single action.
						if (gesture instanceof GroupedItem && Application.instance.settings.isUseQuadrantsOrSectors()) {
							rowText.setText(R.string.many_actions);
						} else {
							ItemContent resolved = GesturesSettingsActivity.resolveDisplay(entry, null, this);
							resolved.bindText(rowText);
						}
					}
					Application.instance.saveAction(entry);
				}
			}
		}
	}

	/**
	 * For a grouped gesture in quadrant mode, this probes quadrants 1 to 4 on a newly built item.
	 * If only quadrant 3 is bound, that entry is stored on pass 3, and pass 4 then sees a non-null
	 * action and picks many_actions. If only quadrant 4 is bound, it is found on the last pass and
	 * shown as a single action.
	 */
	private LabelledValue buildItemInfo(ActionValue gesture) {
		LabelledValue info = new LabelledValue();
			
		if (gesture instanceof GroupedItem && Application.instance.settings.isUseQuadrantsOrSectors()) {
			GroupedItem actionItem;
			if (gesture instanceof IndexedGroupedItem) {
				actionItem = new IndexedGroupedItem(((IndexedGroupedItem)gesture).index);
			} else {
				actionItem = new TextAction();
			}
			
			ActionEntry action = null;
			if (Application.instance.settings.isUseQuadrantsOrSectors()) {
				// looks up the action of each quadrant; once an earlier one was found, the row shows "many actions"
				for (int quadrant = 1; quadrant < 5; quadrant++) {
					actionItem.group = quadrant;
					ActionEntry quadrantAction = Application.instance.findAction(actionItem);
					if (action != null) {
						info.textRes = R.string.many_actions;
						break;
					}
					action = quadrantAction;
				}
			} else {
				action = Application.instance.findAction(actionItem);
			}
			
			// Skipped once the loop has chosen many_actions, so that summary is not overwritten by
			// one entry.
			if (info.textRes == 0) {
				fillItemInfo(info, action);
			}
		} else {
			fillItemInfo(info, Application.instance.findAction(gesture));
		}

		return info;
	}

	private void fillItemInfo(LabelledValue info, ActionEntry action) {
		if (action == null) {
			info.textRes = R.string.StarterSettings;
		} else {
			ItemContent content = GesturesSettingsActivity.resolveDisplay(action, null, this);
			info.text = content.text;
			info.textRes = content.textRes;
		}
	}
	
	/**
	 * Indexes 0 to 2 give IndexedGroupedItem 1 to 3, and 3 gives TextAction. Indexes 4 to 6 take
	 * KeyCode.values()[0] to [2]; for example, 5 gives values()[1]. An index past the KeyCode
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	private static ActionValue gestureForIndex(int index) {
		if (index < 3) {
			return new IndexedGroupedItem(index+1);
		} else if (index == 3) {
			return new TextAction();
		} else {
			return new KeyAction(KeyCode.values()[index-3-1]);
		}
	}
}
