/*
 * Builds the UI settings list, one row per UiSetting constant, with each row's view id equal to
 * its ordinal, and carries out a row's setting when it is tapped. onActionClicked is static, so
 * applyAction can run a stored setting from another Activity, with no row to animate. When the
 * screen was opened through startForSelection, a tap only returns the chosen ordinal. Several
 * toggles write the new value to Application.instance.settings and then restart this screen with a
 * fade, so every row is rebuilt from the new state. The background and screen-off sub-screens
 * report back through onActivityResult with request codes 2 and 1.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.ItemContent;

import java.util.ArrayList;
import java.util.List;

public class UiSettingsActivity extends ScrollableLayoutActivity {
	
	/**
	 * Scroll position captured just before ThemeSwitch restarts the screen. It is static so it
	 * outlives the finished instance.
	 */
	static int savedScrollY;
	
	private static final UiSetting[] actions = UiSetting.values();
	
	private TextView modeLabel;
	
	/**
	 * Indexed by UiSetting ordinal and filled in getChildViews.
	 */
	HorizontalScrollView[] rows = new HorizontalScrollView[actions.length];

	/**
	 * Gives the label used by createActionInfo. Three settings choose their label from the current
	 * state; for example, with a transparent background the opaque label is returned.
	 */
	private static int getLabelResId(UiSetting action) {
		int labelResId = action.labelRes;
		switch (action) {
			case RoundOrSquare:
				labelResId = isRound() ? R.string.force_square : R.string.force_round;
				break;
			case TransparentBackground:
				labelResId = Application.instance.settings.isTransparentBackground() ? R.string.opaque : R.string.transparent;
				break;
			case SetSecretCode:
				labelResId = Application.instance.settings.isScreenLockEnabled() ? R.string.no_secret_code : R.string.set_secret_code;
				break;
		}
		return labelResId;
	}

	private static int getIconResId(UiSetting action) {
		int graphicsResId = action.iconRes;
		switch (action) {
			case SetSecretCode:
				graphicsResId = Application.instance.settings.isScreenLockEnabled() ? R.drawable.no_secret_code : R.drawable.set_secret_code;
				break;
		}
		return graphicsResId;
	}

	/**
	 * The canSelectNoAction flag is stored as the forSelection extra. When it is true,
	 * onActionClicked returns the tapped ordinal instead of running the setting.
	 */
	public static void startForSelection(int requestId, Activity parent, boolean canSelectNoAction) {
		Intent intent = new Intent(parent, UiSettingsActivity.class);
		intent.putExtra("forSelection", canSelectNoAction);
		parent.startActivityForResult(intent, requestId);
	}

	/**
	 * requestId is a decimal ordinal string. A non-number throws NumberFormatException, and an
	 * ordinal outside the enum throws ArrayIndexOutOfBoundsException. The row is null, so no touch
	 * animation runs.
	 */
	public static void applyAction(String requestId, Activity context) {
		int index = Integer.parseInt(requestId);
		onActionClicked(actions[index], null, context);
	}

	/**
	 * A missing extra reads as 0, the first UiSetting constant.
	 */
	public static int getActionOrdinal(Intent data) {
		return data.getIntExtra("actionOrdinal", 0);
	}

	/**
	 * Takes the same ordinal string form as applyAction. The label and icon reflect the settings
	 * at call time.
	 */
	public static ItemContent createActionInfo(String actionIndex, Context context) {
		int index = Integer.parseInt(actionIndex);
		int textId = getLabelResId(actions[index]);
		int iconId = getIconResId(actions[index]);
		return new ItemContent(textId, iconId);
	}
	
	/**
	 * True only when the FontSize or TransparentBackground cases reported a change; a null intent
	 * gives false.
	 */
	public static boolean hasChanges(Intent data) {
		return data != null ? data.getBooleanExtra("hasChanges", false) : false;
	}

	@Override
	protected List getChildViews(LinearLayout scroll) {
		List rowViews = new ArrayList();
		for (UiSetting action : actions) {
			int graphics = action.iconRes;
			int label = action.labelRes;
				
			// Makes the same state-dependent choices as getLabelResId and getIconResId, plus the
			// quadrants or sectors label.
			switch (action) {
				case RoundOrSquare:
					label = isRound() ? R.string.force_square : R.string.force_round;
					break;
				case TransparentBackground:
					label = Application.instance.settings.isTransparentBackground() ? R.string.opaque : R.string.transparent;
					break;
				case QuadrantsOrSectors:
					label = getQuadrantsLabelResId();
					break;
				case SetSecretCode:
					if (Application.instance.settings.isScreenLockEnabled()) {
						label = R.string.no_secret_code;
						graphics = R.drawable.no_secret_code;
					} else {
						label = R.string.set_secret_code;
						graphics = R.drawable.set_secret_code;
					}
					break;
			}
			
			int id = action.ordinal();
			// The ordinal is given as the view id, so findViewById(ordinal) later reaches this
			// row's label, which both modeLabel and onLockCleared rely on.
			rows[id] = createItemView(graphics, label, null, null, 0, null, id, 0, this, new UiSettingsClickListener(this, action));
			
			if (action == UiSetting.RoundOrSquare) {
				modeLabel = (TextView)rows[id].findViewById(id);
			}
			
			rowViews.add(rows[id]);
			
			scroll.addView(rows[id]);
		}
		
		return rowViews;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs after every resume, including the one that follows the ThemeSwitch restart after
		// savedScrollY was stored.
		Application.instance.runOnMainThread(new UiSettingsScrollTask(this));
	}
	
	@Override
	protected void onActivityResult(int requestId, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// These request codes match the starts in onActionClicked: 2 for BackgroundPicture and
			// 1 for ScreenOff.
			if (requestId == 2) {
				int color = ColorSelectionActivity.getColorResult(data);
				String path = ColorSelectionActivity.getPicturePath(data);
				// Both the color and the picture path are written each time, whichever one the
				// user changed.
				Application.instance.settings.setBackgroundColor(color);
				Application.instance.settings.setBackgroundPicture(path);
				Toast.makeText(this, R.string.backgroundChanged, Toast.LENGTH_SHORT).show();
			} else if (requestId == 1) {
				// The ScreenOff row: the chosen interval becomes that of the clock or the timer.
				ActivityUtils.screenOffManagement(new ActionEntry(null, ActionType.ScreenOffManagement,
						ScreenOffTargetActivity.getActionData(data)), this);
			}
		}
	}

	/**
	 * row is null when called through applyAction. A screen opened for selection returns the
	 * ordinal and runs nothing.
	 */
	static void onActionClicked(UiSetting action, View row, Activity context) {
		if (row != null) {
			animateTouchResponse(row);
		}
		
		if (context != null && context.getIntent().getBooleanExtra("forSelection", false)) {
			context.setResult(Activity.RESULT_OK, new Intent().putExtra("actionOrdinal", action.ordinal()));
			context.finish();
		} else {
			switch (action) {
				case FontSizeIncrease:
				case FontSizeDecrease:
					// A stored size of 0 or less falls back to 20. Text and icon sizes both scale
					// by 1.2, so from 20 an increase stores 24 and a decrease about 16.67. An
					// unset icon size is first derived from the text size as it was before the
					// change, then scaled by the same factor.
					float size = Application.instance.settings.getListFontSize();
					if (size <= 0f) {
						size = 20f;
					}
					if (action == UiSetting.FontSizeDecrease) {
						Application.instance.settings.setListFontSize(size/1.2f);
					} else {
						Application.instance.settings.setListFontSize(size*1.2f);
					}
					float baseSize = Application.instance.settings.getMenuImageViewSize();
					if (baseSize == 0) {
						baseSize = computeIconSize(size, context);
					}
					if (action == UiSetting.FontSizeDecrease) {
						Application.instance.settings.setMenuImageViewSize(baseSize/1.2f);
					} else {
						Application.instance.settings.setMenuImageViewSize(baseSize*1.2f);
					}
					// Restarts so the rows are rebuilt at the new size, and reports hasChanges to
					// whoever started this screen.
					if (context instanceof UiSettingsActivity) {
						context.setResult(Activity.RESULT_OK, new Intent().putExtra("hasChanges", true));
						context.finish();
						context.startActivity(new Intent(context, UiSettingsActivity.class));
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else {
						Toast.makeText(Application.instance, R.string.mode_changed, Toast.LENGTH_SHORT).show();
					}
					break;
				case ThemeSwitch:
					toggleTheme();
					if (context instanceof UiSettingsActivity) {
						// Saved before finish so that the restarted screen can be scrolled back to
						// the same place.
						savedScrollY = ((UiSettingsActivity)context).scrollView.getScrollY();
						context.finish();
						context.startActivity(new Intent(context, UiSettingsActivity.class));
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else {
						Toast.makeText(Application.instance, R.string.mode_changed, Toast.LENGTH_SHORT).show();
					}
					break;
				case RoundOrSquare:
					boolean wasSquare = Application.instance.settings.isEnforceScreenShape();
					Application.instance.settings.setEnforceScreenShape(!wasSquare);
					if (context instanceof UiSettingsActivity) {
						// modeLabel is updated here even though the screen restarts right after.
						if (isRound()) {
							((UiSettingsActivity)context).modeLabel.setText(R.string.force_square);
						} else {
							((UiSettingsActivity)context).modeLabel.setText(R.string.force_round);
						}
						context.setResult(Activity.RESULT_OK);
						context.finish();
						context.startActivity(new Intent(context, UiSettingsActivity.class));
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else {
						Toast.makeText(Application.instance, R.string.mode_changed, Toast.LENGTH_SHORT).show();
					}
					break;
				case FacePosition:
					ClockPositionActivity.start(context);
					break;
				case BackgroundPicture:
					// Request code 2 is handled in onActivityResult.
					ColorSelectionActivity.start(2, true, false, true, R.string.backgroundPicture, context);
					break;
				case ScreenOff:
					if (context != null) {
						// The ScreenOff result arrives in onActivityResult under request code 1.
						ScreenOffTargetActivity.start(true, 0, 1, context);
					}
					break;
				case TransparentBackground:
					boolean wasTransparent = Application.instance.settings.isTransparentBackground();
					Application.instance.settings.setTransparentBackground(!wasTransparent);
					Toast.makeText(context, R.string.mode_changed, Toast.LENGTH_SHORT).show();
					if (context instanceof UiSettingsActivity) {
						context.setResult(Activity.RESULT_OK, new Intent().putExtra("hasChanges", true));
						context.finish();
						context.startActivity(new Intent(context, UiSettingsActivity.class));
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					break;
				case QuadrantsOrSectors:
					onLockCleared(context);
					break;
				case SetSecretCode:
					// Turning the lock on needs a non-empty stored sequence from getActions;
					// otherwise a toast is shown and the setting stays off. Turning it off is
					// always allowed.
					if (!Application.instance.settings.isScreenLockEnabled()) {
						ActionValue[] secretCode = Application.instance.getActions();
						if (secretCode == null || secretCode.length == 0) {
							Toast.makeText(Application.instance, R.string.no_lock_code_is_present, Toast.LENGTH_SHORT).show();
							break;
						}
					}
					Application.instance.settings.setScreenLockEnabled(!Application.instance.settings.isScreenLockEnabled());
					Toast.makeText(Application.instance, R.string.mode_changed, Toast.LENGTH_SHORT).show();
					if (context instanceof UiSettingsActivity) {
						context.finish();
						context.startActivity(new Intent(context, UiSettingsActivity.class));
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					break;
				case SecretCode:
					if (context != null) {
						LockCodeActivity.start(context);
					}
					break;
				case SpeakTime:
					if (context != null) {
						SpeakTimeActivity.start(context);
					}
					break;
			}
		}
	}

	/**
	 * Flips quadrant or sector mode. If any stored action is a GroupedItem, the whole stored
	 * sequence is dropped through saveActions(null), not just the grouped entries, and the toast
	 * gains the lock_cleared line.
	 */
	public static void onLockCleared(Context context) {
		boolean sectorMode = Application.instance.settings.isUseQuadrantsOrSectors();
		boolean actionChanged = false;
		ActionValue[] actions = Application.instance.getActions();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (actions[i] instanceof GroupedItem) {
					Application.instance.saveActions(null);
					actionChanged = true;
					break;
				}
			}
		}
		
		// The flag is flipped before the label is read, so getQuadrantsLabelResId already sees the
		// new mode.
		Application.instance.settings.setUseQuadrantsOrSectors(!sectorMode);
		if (context instanceof UiSettingsActivity) {
			((TextView)((UiSettingsActivity)context).findViewById(UiSetting.QuadrantsOrSectors.ordinal())).setText(getQuadrantsLabelResId());
		}
		if (actionChanged) {
			Resources resources = context.getResources();
			String clearInfo = resources.getString(R.string.lock_cleared);
			String modeChanged = resources.getString(R.string.mode_changed);
			Toast.makeText(context, new StringBuilder(modeChanged).append('\n').append(clearInfo).toString(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.mode_changed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Round screens get the sector wording and other screens the quadrant wording. While the mode
	 * is on, the no_ variant is chosen.
	 */
	private static int getQuadrantsLabelResId() {
		return isRound() ? 
					(Application.instance.settings.isUseQuadrantsOrSectors() ? R.string.touch_no_sectors : R.string.touch_sectors) :
					(Application.instance.settings.isUseQuadrantsOrSectors() ? R.string.touch_no_quadrants : R.string.touch_quadrants);
	}
}
