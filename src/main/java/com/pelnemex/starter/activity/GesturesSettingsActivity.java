/*
 * Builds a 3x3 grid of gesture cells, with eight swipe directions around a central touch cell,
 * each showing the action currently stored for it. Tapping a cell either hands the chosen
 * direction back to the caller, when opened through launchForResult, or starts a follow-up step
 * whose result onActivityResult saves through Application and redraws in that cell. resolveDisplay
 * turns a stored ActionEntry into a label and icon for each action type, falling back to a
 * direction arrow with the StarterSettings label. The static selectedDrawable and the
 * cellsByDrawable map carry the tapped cell across that round trip. validateSelection blocks a
 * change that would leave no gesture on StarterSettings.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.AlertSettings;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.TextAction;
import com.pelnemex.starter.alarm.BrightnessController;
import com.pelnemex.starter.alarm.LevelRecord;
import com.pelnemex.starter.alarm.SystemVolumeControl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rallerel.ui.ConfirmDialog;
import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.Limit;

public class GesturesSettingsActivity extends ThemedActivity {
	
	/**
	 * Set in onGestureChosen before any other activity starts, and read back in onActivityResult
	 * to know which gesture the result belongs to. Being static, it is shared by every instance of
	 * this activity.
	 */
	private static int selectedDrawable;
	
	/**
	 * Maps each drawable id, autoboxed as the key, to its cell layout so onActivityResult can find
	 * the cell to redraw.
	 */
	private Map cellsByDrawable = new HashMap();
	
	/**
	 * Read from the intent extra in initContent; when true, a tap ends this activity with a result
	 * instead of starting action selection.
	 */
	private boolean startedForResult;
	
	public static void launch(Context context) {
		final Intent intent = new Intent(context, GesturesSettingsActivity.class);
		
		context.startActivity(intent);
	}
	
	/**
	 * The boolean extra switches onGestureChosen into result mode, where a swipe cell returns its
	 * drawable id.
	 */
	public static void launchForResult(int requestCode, Activity activity) {
		final Intent intent = new Intent(activity, GesturesSettingsActivity.class);
		
		intent.putExtra("isStartedForResultExtraName", true);
		
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * A non-zero drawable id means a swipe cell was chosen, and zero counts as absent. The touch
	 * cell never puts this extra, because its result intent is forwarded unchanged from
	 * TouchGestureSelectionActivity and parsed there.
	 */
	public static ActionValue gestureFromIntent(Intent intent) {
		final int drawableId = intent.getIntExtra("drawableIdExtraName", 0);
		
		if (drawableId != 0)
			return gestureForDrawable(drawableId);
		
		return TouchGestureSelectionActivity.readGesture(intent);
	}

	@Override
	protected void initContent() {
		startedForResult = getIntent().getBooleanExtra("isStartedForResultExtraName", false);
		
		final LinearLayout linearLayout = new LinearLayout(this);
		final LinearLayout globalLayout = new LinearLayout(this);
		final ScrollView scrollView = new ScrollView(this);
		
		globalLayout.setOrientation(LinearLayout.VERTICAL);
		globalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// The three rows are collected so applyViewMargins can be given them together after they
		// are filled.
		final View[] rowLayouts = new View[3];
		
		final LinearLayout topRow = getChildViews(linearLayout);
		rowLayouts[0] = topRow;
		
		// Cells are laid out clockwise from the top-left: arrow315, arrow270, arrow225 on top,
		// then arrow00, touch and arrow180, then arrow45, arrow90 and arrow135. gestureForDrawable
		// gives each cell its direction.
		addGestureCell(topRow, R.drawable.arrow315);
		addGestureCell(topRow, R.drawable.arrow270);
		addGestureCell(topRow, R.drawable.arrow225);
		
		final LinearLayout middleRow = getChildViews(linearLayout);
		rowLayouts[1] = middleRow;
		
		addGestureCell(middleRow, R.drawable.arrow00);
		addGestureCell(middleRow, R.drawable.touch_gesture);
		addGestureCell(middleRow, R.drawable.arrow180);
		
		final LinearLayout bottomRow = getChildViews(linearLayout);
		rowLayouts[2] = bottomRow;
		
		addGestureCell(bottomRow, R.drawable.arrow45);
		addGestureCell(bottomRow, R.drawable.arrow90);
		addGestureCell(bottomRow, R.drawable.arrow135);
		
		applyViewMargins(rowLayouts, false, this);
		
		scrollView.setFillViewport(true);
		
		// In dark mode the grid is wrapped in an extra vertical layout and given 10 px side
		// margins; otherwise it goes straight into the scroll view.
		if (isEffectiveDarkMode()) {
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
			
			params.setMargins(10, 0, 10, 0);
			
			globalLayout.addView(linearLayout);
			
			scrollView.addView(globalLayout);
		}
		else
			scrollView.addView(linearLayout);
		
		setContentView(scrollView);
	}
	
	/**
	 * Creates one horizontal row with weight 1 and adds it to the parent, so the three rows split
	 * the vertical space equally.
	 */
	private LinearLayout getChildViews(LinearLayout parent) {
		final LinearLayout linearLayout = new LinearLayout(this);
		
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		
		params.weight = 1;
		
		parent.addView(linearLayout);
		
		return linearLayout;
	}
	
	private void addGestureCell(LinearLayout parent, int drawableId) {
		final LinearLayout linearLayout = new LinearLayout(this);
		
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		
		// Weight 1 makes the three cells of a row share its width equally.
		params.weight = 1;
		
		linearLayout.setGravity(Gravity.CENTER);
		
		final ImageView imageView = new ImageView(this);
		
		// Ids 1 and 2 are fixed so onActivityResult can find the image and text inside a cell with
		// findViewById. Each cell searches only its own subtree, so the same ids in other cells do
		// not clash.
		imageView.setId(1);
		
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		final TextView textView = new TextView(this);
		
		textView.setId(2);
		
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// gestureForDrawable returns null for the touch cell, so that cell shows its own icon and
		// a fixed label instead of a stored action.
		if (drawableId != R.drawable.touch_gesture) {
			final ComponentAction componentAction = gestureForDrawable(drawableId);
			// findAction may return null for a gesture never assigned, and resolveDisplay then
			// shows the direction arrow with the StarterSettings label.
			final ItemContent itemContent = resolveDisplay(
					Application.instance.findAction(componentAction), componentAction, this);
		
			itemContent.bindText(textView);
			itemContent.bindImage(imageView);
		}
		else {
			imageView.setImageResource(drawableId);
			
			textView.setText(R.string.touch);
		}
		
		cellsByDrawable.put(drawableId, linearLayout);
		
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		final LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
		
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		
		linearLayout.addView(imageView);
		linearLayout.addView(textView);
		
		parent.addView(linearLayout);
		
		// One listener serves the container and both children, so a tap anywhere in the cell is
		// handled the same way.
		final GestureClickListener clickListener = new GestureClickListener(this, linearLayout, drawableId);
		
		linearLayout.setOnClickListener(clickListener);
		
		imageView.setOnClickListener(clickListener);
		
		textView.setOnClickListener(clickListener);
		
		setGradient(linearLayout);
	}
	
	/**
	 * Builds the label and icon for an entry. When componentAction is null it is taken from
	 * entry.value2 if that holds a ComponentAction, so fallbacks can still show the right arrow.
	 */
	public static ItemContent resolveDisplay(ActionEntry entry, 
			ComponentAction componentAction, Context context) {
		if (entry == null)
			return defaultDisplay(componentAction, context);
		
		if (componentAction == null) {
			Object value2 = entry.value2;
			
			if (value2 instanceof ComponentAction)
				componentAction = (ComponentAction) value2;
		}
		
		final PackageManager packageManager = context.getPackageManager();
		
		final Resources resources = context.getResources();
		
		// Cases that cannot resolve their value return defaultDisplay. SwitchDpi on failure and
		// the default case leave the switch and reach the generic title and icon at the end.
		switch (entry.type) {
		case ActionPanel:
			int panelId = 0;
			// The panel id is stored as decimal text, and non-numeric text falls back to the
			// default display.
			try { panelId = Integer.parseInt(entry.value); }
			catch (NumberFormatException e) { return defaultDisplay(componentAction, context); }
			
			final Panel panel = Panel.findPanel(panelId, false);
			
			if (panel == null)
				return defaultDisplay(componentAction, context);
			
			// When a path is set but does not decode to a bitmap, pathId is not tried and the
			// generic action_panel icon is used.
			if (panel.path != null) {
				final Bitmap bitmap = BitmapFactory.decodeFile(panel.path);
				
				if (bitmap != null)
					return new ItemContent(panel.name,
							new BitmapDrawable(context.getResources(), bitmap));
			}
			else
			if (panel.pathId != 0)
				return new ItemContent(panel.name, null, 0, panel.pathId);
			
			return new ItemContent(panel.name, null, 0, R.drawable.action_panel);
			
		case BrightnessSingleLevel:
			// Only the major part of the parsed level chooses the brightness icon; the label comes
			// from the controller.
			final LevelRecord levelRecord = new LevelRecord(entry.value);
			
			final BrightnessController controller = new BrightnessController();
			
			return new ItemContent(controller.getLabel(), null, 0, controller.getIconForPercent(levelRecord.major));
			
		case SoundSingleLevels:
			final LevelRecord volumeRecord = new LevelRecord(entry.value);
			
			// The record's suffix builds the volume control, and its major part chooses the icon.
			final SystemVolumeControl volumeControl = new SystemVolumeControl(volumeRecord.suffix);
			
			return new ItemContent(volumeControl.getLabel(), null, 0, volumeControl.iconForLevel(volumeRecord.major));
			
		case DefaultLauncher:
		case Application:
			// A DefaultLauncher entry with no value shows the icon of the resolved launcher
			// activity and a fixed label. With a value it takes the same package lookup as
			// Application.
			if (entry.type == ActionType.DefaultLauncher && entry.value == null) {
				final ActivityInfo activityInfo = findLauncherActivity(packageManager).activityInfo;
				
				final Drawable drawable = activityInfo.applicationInfo.loadIcon(packageManager);
				
				return new ItemContent(context.getResources().getString(R.string.default_launcher), drawable);
			}
			
			String packageName = ApplicationSelectionActivity.getPackageName(entry.value);
			
			PackageInfo packageInfo = null;
			
			try {
				// A package that is not installed is logged and shown with the default display
				// rather than failing.
				packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} 
			catch (NameNotFoundException e) {
				Log.i("TimeStarterLog", "For name " + entry.value + " - " + e.toString());
				
				return defaultDisplay(componentAction, context);
			}
			
            final String label = "" + packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
    
            return new ItemContent(label, packageInfo.applicationInfo.loadIcon(packageManager));
            
		case ApplicationPart:
			// Explicit intent to the stored package and class. The first matching activity gives
			// the label and icon, and no match or a blank label falls back to the default display.
			final Intent intent = new Intent();
			
	        final String className = ApplicationPartSelectionActivity.getClassName(entry.value);
	        packageName = ApplicationPartSelectionActivity.getPackageName(entry.value);
	        
	        intent.setClassName(packageName, className);
			
			final List componentsSelected = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			
			if ((componentsSelected != null) && (componentsSelected.size() > 0)) {
			    final ResolveInfo resolveInfo = (ResolveInfo) componentsSelected.get(0);
				
			    final String appLabel = resolveInfo.loadLabel(packageManager).toString();
			    
			    if (appLabel != null && !appLabel.trim().equals(""))
			    	return new ItemContent(appLabel, resolveInfo.loadIcon(packageManager));
			}
			
			return defaultDisplay(componentAction, context);
			
   		case PlaySound:
   			// The serialized value is parsed, and its message is read as a URI naming the sound.
   			final AlertSettings alertSettings = new AlertSettings();
   			
   			alertSettings.deserialize(entry.value);
   			
   			if (alertSettings.message != null) {
   				final int iconResId = ActionSelectionActivity.getIconResId(entry.type, context);
   				
   				// A drawable is loaded only when no resource id exists, so ItemContent gets one
   				// icon source or the other.
   				final Drawable drawable = iconResId == 0 ?
   						ActionSelectionActivity.getIcon(entry.type, context) : null;
   				
    			final Uri uri = Uri.parse(alertSettings.message);
    			
    			final String scheme = uri.getScheme();
    			
   				if ("file".equalsIgnoreCase(scheme)) {
   					final File f = new File(uri.getPath());
   					
   					return new ItemContent(f.getName(), drawable, 0, iconResId);
   				}
   				else {
	    			final String ringtoneTitle = getRingtoneTitle(uri, Application.instance);
	    			
	    			String title = ringtoneTitle == null || ringtoneTitle.trim().equals("") ? uri.getPath() : ringtoneTitle;
	    			
	    			return new ItemContent(title, drawable, 0, iconResId);
   				}
   			}
   			else {
   				// without a parsed sound the value is shown as a file name
   				final File soundFile = new File(entry.value);
   				
   				return new ItemContent(soundFile.getName(), null, 0, ActionSelectionActivity.getIconResId(entry.type, context));
   			}
   			
		case DialNumber:
			// The number itself is the label.
			return new ItemContent(entry.value, null, 0, ActionSelectionActivity.getIconResId(entry.type, context));
			
		case OpenFile:
			final File f = new File(entry.value);
			
			return new ItemContent(f.getName(), null, 0, ActionSelectionActivity.getIconResId(entry.type, context));
			
		case SystemSubSettings:
			
			final Intent systemSettingsIntent;
			
			try {
				// The value names a public static field of Settings, for example
				// ACTION_WIFI_SETTINGS, whose String value becomes the intent action. A missing
				// field or a value that is not a String is caught, logged and falls back.
				Field field = Settings.class.getField(entry.value);
				
				String action = (String) field.get(null);
				
				systemSettingsIntent = new Intent(action);
			} catch (Exception e) {
				Log.i("TimeStarterLog", "Problem obtaining field value, field name = " + entry.value + ", problem - " + e);
				
				return defaultDisplay(componentAction, context);
			}
			
			final List componentsSelected2 = packageManager.queryIntentActivities(systemSettingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
			
			// The first activity resolved for the settings action supplies the label and icon, and
			// the count of matches is only logged.
			if ((componentsSelected2 != null) && (componentsSelected2.size() > 0)) {
				final ResolveInfo resolveInfo = (ResolveInfo) componentsSelected2.get(0);
				
			    final String resolveLabel = resolveInfo.loadLabel(packageManager).toString();
			    
			    Log.i("TimeStarterLog", "Sub-settings " + entry.value + 
			    		"[" + componentsSelected2.size() + "], label=" + resolveLabel);
			    
			    if (resolveLabel != null && !resolveLabel.trim().equals(""))
			    	return new ItemContent(resolveLabel, resolveInfo.loadIcon(packageManager));
			}
			
			return defaultDisplay(componentAction, context);
			
   		case StarterSubSettings:
   			// A sub-setting that SettingsActivity cannot find falls back to the default display.
   			ItemContent content = SettingsActivity.findAction(entry.value, context);
   			
   			return content != null ? content : defaultDisplay(componentAction, context);
   			
   		case TimerStartStop:
   			// Unparseable timer data shows the timerNotFound label with the timer icon.
   			final TimerActionsConfig actionsConfig = TimerActionsActivity.parseActions(entry.value);
   			
   			if (actionsConfig == null)
   				return new ItemContent(null, null, R.string.timerNotFound, R.drawable.timer);
   			
   			final StringBuilder labelBuilder = new StringBuilder();
   			
   			if (actionsConfig.settings != null)
   				labelBuilder.append(actionsConfig.settings.label);
   			
   			// The icon is taken from the action with the highest ordinal. For actions with
   			// ordinals 0 and 2, the icon of ordinal 2 wins, and with no actions it stays the timer
   			// icon.
   			int maxOrder = -1;
   			int maxOrderIcon = R.drawable.timer;
   			
   			for (final TimerAction action : actionsConfig.actions) {
   				// Each action adds a comma and its short label after the timer's own label.
   				labelBuilder.append(", ").append(resources.getString(action.shortLabelRes));
   				
   				if (maxOrder < action.ordinal()) {
   					maxOrder = action.ordinal();
   					
   					maxOrderIcon = action.iconRes;
   				}
   			}
   			
   			return new ItemContent(labelBuilder.toString(), null, 0, maxOrderIcon);
   			
   		case ScreenOffManagement:
   			// The label joins the target type's name with the formatted interval, both parsed from
   			// the same stored value.
   			final int intervalMs = ScreenOffTargetActivity.parseInterval(entry.value);
   			
   			final ScreenOffType targetType = ScreenOffTargetActivity.parseTarget(entry.value);
   			
   			String description = resources.getString(targetType.labelRes) +
   					", " + ScreenOffActivity.formatInterval(intervalMs, resources);
   			
  			final int revertIntervalMs = ScreenOffTargetActivity.parseSecondInterval(entry.value);
  			
  			// A second interval of -2 leaves it out of the label; any other value is formatted and
  			// appended.
  			if (revertIntervalMs != -2)
  				description += ", " + ScreenOffActivity.formatInterval(revertIntervalMs, resources);
  			
  			return new ItemContent(description, null, 0, R.drawable.no_screen_off);
  			
   		case SwitchDpi:
   			// valueOf throws for a null or unknown name. The exception is swallowed and control
   			// falls through to the generic display, since the case has no break.
   			try {
   				final DpiSize dpiSize = DpiSize.valueOf(entry.value);
   				
   				return new ItemContent(dpiSize.labelRes, dpiSize.iconRes);
   			}
   			catch (Exception e) {}
   			
		default:
		}
		
		int resId;
		
		// A NoAction entry tied to a gesture shows that gesture's arrow; other types use their own
		// icon resource.
		if (entry.type == ActionType.NoAction && entry.value2 instanceof ComponentAction)
			resId = arrowResourceFor(context, (ComponentAction) entry.value2);
		else
			resId = ActionSelectionActivity.getIconResId(entry.type, context);
		
		final Drawable drawable = resId == 0 ?
				ActionSelectionActivity.getIcon(entry.type, context) : null;
		
		// Generic form: the label comes from the type's title resource, and the icon comes from
		// resId or the loaded drawable.
		return new ItemContent(null, drawable, entry.type.titleRes, resId);
	}
	
	/**
	 * Fallback with the StarterSettings label and the gesture's arrow, or icon id 0 when there is
	 * no gesture.
	 */
	private static ItemContent defaultDisplay(ComponentAction componentAction, Context context) {
		int resourceId = componentAction != null ? arrowResourceFor(context, componentAction) : 0;
		
		return new ItemContent(null, null, R.string.StarterSettings, resourceId);
	}
	
	/**
	 * Inverse of gestureForDrawable. Null axis means a diagonal chosen by both limits, for example
	 * Min and Min gives arrow315. Horizontal uses component, so Max gives arrow180. Vertical uses
	 * only fallbackComponent, so Max gives arrow90.
	 */
	private static int arrowResourceFor(Context context, ComponentAction componentAction) {
		return componentAction.actionType == null ? 
				componentAction.component == Limit.Min ? 
						componentAction.fallbackComponent == Limit.Min ? R.drawable.arrow315 : R.drawable.arrow45 :
						componentAction.fallbackComponent == Limit.Min ? R.drawable.arrow225 : R.drawable.arrow135
				: 
				componentAction.actionType == Axis.Horizontal ? 
						componentAction.component == Limit.Min ? R.drawable.arrow00 : R.drawable.arrow180 :
							componentAction.fallbackComponent == Limit.Min ? R.drawable.arrow270 : R.drawable.arrow90;
	}
	
	/**
	 * Diagonals have a null axis and both limits set. Horizontal swipes set only the component,
	 * and vertical swipes only the fallback. The touch cell and unknown ids give null.
	 */
	private static ComponentAction gestureForDrawable(int drawableId) {
		switch (drawableId) {
		case R.drawable.arrow180:
			return new ComponentAction(Axis.Horizontal, Limit.Max, null);
			
		case R.drawable.arrow270:
			return new ComponentAction(Axis.Vertical, null, Limit.Min);
			
		case R.drawable.arrow00:
			return new ComponentAction(Axis.Horizontal, Limit.Min, null);
			
		case R.drawable.arrow90:
			return new ComponentAction(Axis.Vertical, null, Limit.Max);
			
		case R.drawable.arrow315:
			return new ComponentAction(null, Limit.Min, Limit.Min);
			
		case R.drawable.arrow225:
			return new ComponentAction(null, Limit.Max, Limit.Min);
			
		case R.drawable.arrow135:
			return new ComponentAction(null, Limit.Max, Limit.Max);
			
		case R.drawable.arrow45:
			return new ComponentAction(null, Limit.Min, Limit.Max);
		}
		
		return null;
	}
	
	/**
	 * selectedDrawable is stored before anything is launched so the later result can be tied back
	 * to this cell.
	 */
	void onGestureChosen(LinearLayout linearLayout, int drawableId) {
		
		animateTouchResponse(linearLayout);
		
		GesturesSettingsActivity.selectedDrawable = drawableId;
		
		if (startedForResult) {
			// The touch cell starts selection with request code 1, whose result onActivityResult
			// passes back to this activity's caller. A swipe cell returns its drawable id at once.
			if (drawableId == R.drawable.touch_gesture)
				TouchGestureSelectionActivity.startForResult(1, this);
			else {
				final Intent intent = new Intent();
				
				intent.putExtra("drawableIdExtraName", drawableId);
				
				setResult(RESULT_OK, intent);
			
				finish();
			}
		}
		else
		if (drawableId == R.drawable.touch_gesture)
			TouchGestureSelectionActivity.start(this);
		else
			linearLayout.postDelayed(new GestureActionSelectionRunnable(this), 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results leave the cell and stored actions unchanged.
		if (resultCode == RESULT_OK) {
			// Request code 1 is the touch selection. Its intent is forwarded as is so
			// gestureFromIntent can read it through TouchGestureSelectionActivity.
			if (requestCode == 1) {
				setResult(RESULT_OK, intent);
				
				finish();
			}
			else {
				// Any other request code is read as an action choice for the cell recorded in
				// selectedDrawable.
				ComponentAction componentAction = gestureForDrawable(selectedDrawable);
				
				ActionType actionType = ActionSelectionActivity.parseAction(intent);
				
				ActionEntry actionEntry = new ActionEntry(componentAction, actionType, null);
				
				LinearLayout linearLayout = (LinearLayout) cellsByDrawable.get(selectedDrawable);
				
				TextView textView = (TextView) linearLayout.findViewById(2);
				
				ImageView imageView = (ImageView) linearLayout.findViewById(1);
				
				// A null action type resets the gesture: the entry is saved without data and the
				// cell shows the StarterSettings label and launcher icon.
				if (actionType == null) {
					textView.setText(R.string.StarterSettings);
					
					imageView.setImageResource(R.drawable.ic_launcher);
					
					Application.instance.saveAction(actionEntry);
				}
				else
				if (validateSelection(componentAction, this)) {
					actionEntry.value = ActionSelectionActivity.parseData(intent);
					
					Application.instance.saveAction(actionEntry);
					
					// Passing null makes resolveDisplay take the gesture from the entry's value2
					// for any arrow fallback.
					ItemContent itemContent = resolveDisplay(actionEntry, null, this);
					
					itemContent.bindText(textView);
					itemContent.bindImage(imageView);
				}
			}
		}
	}
	
	/**
	 * Allows a change unless it would take away the last gesture still on StarterSettings.
	 * KeyAction values and gestures already holding another action pass at once. Otherwise, with a
	 * count of 1, only this gesture is left and the change is refused.
	 */
	public static boolean validateSelection(ActionValue actionValue, Context context) {
		if (actionValue instanceof KeyAction)
			return true;
		
		ActionEntry actionEntry = Application.instance.findAction(actionValue);
		
		if (actionEntry != null && actionEntry.type != ActionType.StarterSettings)
			return true;
		
		if (countAvailableGestures() <= 1) {
			Resources res = context.getResources();
			
			(new ConfirmDialog(res.getString(R.string.attention), 
					res.getString(R.string.starterSettingsUnavailable))).show(context, null);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Counts how many of 12 inputs are unassigned: one TextAction, IndexedGroupedItem indices 1 to
	 * 3, and the eight swipe directions. One ComponentAction is changed in place between checks,
	 * so the order of assignments matters.
	 */
	private static int countAvailableGestures() {
		int result = 0;
		
		if (isUnassigned(new TextAction()))
			++result;
		
		IndexedGroupedItem indexedGroupedItem = new IndexedGroupedItem(1);
		
		if (isUnassigned(indexedGroupedItem))
			++result;
		
		indexedGroupedItem.index = 2;
		
		if (isUnassigned(indexedGroupedItem))
			++result;
		
		indexedGroupedItem.index = 3;
		
		if (isUnassigned(indexedGroupedItem))
			++result;
		
		// The changes step through Min/Min, Max/Min, Max/Max and Min/Max diagonals, then
		// Horizontal Min and Max, then Vertical Min and Max. These match the shapes
		// gestureForDrawable builds.
		ComponentAction componentAction = new ComponentAction();
		
		componentAction.component = Limit.Min;
		componentAction.fallbackComponent = Limit.Min;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.component = Limit.Max;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.fallbackComponent = Limit.Max;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.component = Limit.Min;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.actionType = Axis.Horizontal;
		// The fallback is cleared because horizontal gestures carry only a component.
		componentAction.fallbackComponent = null;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.component = Limit.Max;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.actionType = Axis.Vertical;
		// The component is cleared because vertical gestures carry only a fallback limit.
		componentAction.component = null;
		componentAction.fallbackComponent = Limit.Min;
		
		if (isUnassigned(componentAction))
			++result;
		
		componentAction.fallbackComponent = Limit.Max;
		
		if (isUnassigned(componentAction))
			++result;
		
		return result;
	}
	
	/**
	 * A value counts as unassigned when nothing is stored for it or its entry is StarterSettings.
	 */
	private static boolean isUnassigned(ActionValue actionValue) {
		ActionEntry actionEntry = Application.instance.findAction(actionValue);
		
		return actionEntry == null || actionEntry.type == ActionType.StarterSettings;
	}
}
