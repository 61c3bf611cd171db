/*
 * Lists the app widgets stored for one panel and lets the user add a widget, select one row and
 * remove it. initContent builds a button row (add, plus a cancel button shown only while a row is
 * selected) above a scrolling vertical list. onResume rebuilds that list from
 * PanelWidget.getWidgets, tagging each row with its PanelWidget. Adding goes through the system
 * widget picker and, when the widget has one, its configure screen, as onActivityResult requests 1
 * and 2, and ends in WidgetPositionActivity. Selection is held in each tagged widget's enabled
 * flag, and setSelected clears the flag on every other row.
 */
package com.pelnemex.starter.activity;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.PanelWidget;

import java.util.List;

public class WidgetListActivity extends ThemedActivity
{
	private LinearLayout widgetContainer;
	private Button cancelButton;
	/**
	 * Taken from dark mode when the content is built; only when it is true does
	 * applyVerticalSpacing change any margins.
	 */
	private boolean showSpacing;
	boolean pendingSelection;
	/**
	 * -1 when the starting intent carries no panel id extra.
	 */
	int panelId;

	/**
	 * The id travels under the same extra key that initContent reads back.
	 */
	public static void startForPanel(int panelId, Context context)
	{
		Intent intent = new Intent(context, WidgetListActivity.class);

		intent.putExtra("panelIdExtraName", panelId);
		context.startActivity(intent);
	}

	@Override
	protected void initContent()
	{
		panelId = getIntent().getIntExtra("panelIdExtraName", -1);

		showSpacing = isEffectiveDarkMode();

		RelativeLayout layout = new RelativeLayout(this);

		layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout buttonLayout = new LinearLayout(this);

		// Id 1 lets the separators and the scroll view (placed BELOW 1) position themselves
		// relative to this button row.
		buttonLayout.setId(1);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonLayoutParams.setMargins(0, 5, 0, 5);
		buttonLayout.setLayoutParams(buttonLayoutParams);

		Button addButton = new Button(this);

		addButton.setBackgroundResource(R.drawable.add_item);
		addButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelButton = new Button(this);
		cancelButton.setBackgroundResource(R.drawable.cancel);
		cancelButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams)cancelButton.getLayoutParams();

		cancelLayoutParams.leftMargin = 15;
		// Hidden until a row is selected; setSelected shows or hides it.
		cancelButton.setVisibility(View.GONE);
		buttonLayout.addView(addButton);
		buttonLayout.addView(cancelButton);

		layout.addView(buttonLayout);

		LockCodeActivity.createSeparator(layout, 1, 0, 7, this);
		LockCodeActivity.createSeparator(layout, 2, 7, 0, this);

		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		scrollViewParams.addRule(RelativeLayout.BELOW, 1);
		scrollView.setLayoutParams(scrollViewParams);

		layout.addView(scrollView);

		widgetContainer = new LinearLayout(this);
		widgetContainer.setOrientation(LinearLayout.VERTICAL);
		widgetContainer.setGravity(Gravity.CENTER);
		scrollView.addView(widgetContainer);

		setContentView(layout);

		addButton.setOnClickListener(new WidgetListAddClickListener(this));
		cancelButton.setOnClickListener(new WidgetListEditClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Rows from the previous pass are dropped first so the list always matches the stored
		// widgets.
		widgetContainer.removeAllViews();

		List<PanelWidget> widgets = PanelWidget.getWidgets(panelId);
		AppWidgetManager manager = AppWidgetManager.getInstance(getBaseContext());
		PackageManager packageManager = getPackageManager();
		int i;

		for (i = 0; i < widgets.size(); ++i) {
			PanelWidget widget = widgets.get(i);
			AppWidgetProviderInfo providerInfo = WidgetPositionActivity.findProviderInfo(widget.providerPackage, widget.providerClass, manager);
			// A stored widget whose provider is not installed is logged and left out of the list,
			// but it is not removed from storage here.
			if (providerInfo == null) {
				Log.i("TimeStarterLog", "No widget for id=" + widget.getComponentName());
			}
			else {
				String label;
				// Before Lollipop the label field is read directly; from Lollipop on, loadLabel
				// resolves it through the package manager.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					label = providerInfo.label;
				}
				else {
					label = providerInfo.loadLabel(packageManager);
				}
				Drawable icon;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					// Before Lollipop the icon is a resource id in the provider's own package, so
					// it is loaded from that app's resources; any failure leaves the row with a
					// null icon.
					icon = null;
					try {
						Resources resources = packageManager.getResourcesForApplication(providerInfo.provider.getPackageName());
						icon = resources.getDrawable(providerInfo.icon);
					} catch (Exception exception) {
					}
				}
				else {
					icon = providerInfo.loadIcon(this, DisplayMetrics.DENSITY_DEFAULT);
				}
				View itemView = createItemViewWithLongClick(0, 0, icon, label, 0, null, 0, 0, this, new WidgetItemClickListener(this, widget), new WidgetItemLongClickListener(this));

				// The tag links the row back to its stored widget; isSelected, setSelected and
				// removeSelected all read it from here.
				itemView.setTag(widget);
				widgetContainer.addView(itemView);
			}
		}
		applyVerticalSpacing();
	}

	/**
	 * When spacing is on, gives the first row a top margin and the last row a bottom margin of one
	 * twelfth of the display height, and zeroes every other such margin; e.g. a 1920-pixel-high
	 * display gives 960 / 6 = 160 pixels. A single row gets both margins.
	 */
	private void applyVerticalSpacing()
	{
		if (showSpacing) {
			Rect rectSize = new Rect();

			((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRectSize(rectSize);

			int height = rectSize.bottom - rectSize.top;
			int delta = height / 2;

			for (int i = 0; i < widgetContainer.getChildCount(); ++i) {
				View child = widgetContainer.getChildAt(i);

				if (i == 0) {
					((ViewGroup.MarginLayoutParams)child.getLayoutParams()).topMargin = delta / 6;
					if (i == widgetContainer.getChildCount() - 1) {
						((ViewGroup.MarginLayoutParams)child.getLayoutParams()).bottomMargin = delta / 6;
					}
					else {
						((ViewGroup.MarginLayoutParams)child.getLayoutParams()).bottomMargin = 0;
					}
				}
				else if (i == widgetContainer.getChildCount() - 1) {
					((ViewGroup.MarginLayoutParams)child.getLayoutParams()).topMargin = 0;
					((ViewGroup.MarginLayoutParams)child.getLayoutParams()).bottomMargin = delta / 6;
				}
				else {
					((ViewGroup.MarginLayoutParams)child.getLayoutParams()).topMargin = 0;
					((ViewGroup.MarginLayoutParams)child.getLayoutParams()).bottomMargin = 0;
				}
			}
		}
	}

	/**
	 * Finds the row that contains the clicked view and flips its selected state; the view must lie
	 * inside widgetContainer for the parent walk to reach it.
	 */
	void onWidgetClicked(View view)
	{
		View container = view;

		// Walk up to the direct child of the widget container
		while (true) {
			if (widgetContainer == container) {
				break;
			}
			// When the loop ends, view holds the ancestor whose parent is widgetContainer, e.g.
			// the row itself when a view nested in the row was clicked.
			view = container;
			container = (View)container.getParent();
		}

		int i;

		for (i = 0; i < widgetContainer.getChildCount(); ++i) {
			if (widgetContainer.getChildAt(i) == view) {
				break;
			}
		}
		if (i >= widgetContainer.getChildCount()) {
			i = -1;
		}

		boolean selected = !isSelected(i);

		setSelected(i, selected);
	}

	/**
	 * A row's selected state is its tagged widget's enabled flag, not any view state.
	 */
	private boolean isSelected(int widgetIndex)
	{
		PanelWidget widget = (PanelWidget)widgetContainer.getChildAt(widgetIndex).getTag();

		return widget.enabled;
	}

	/**
	 * Sets the row's flag and its first child's gradient, then clears every other selected row, so
	 * at most one row stays selected; the cancel button ends up visible exactly when this row was
	 * selected.
	 */
	private void setSelected(int widgetIndex, boolean selected)
	{
		ViewGroup selectedContainer = (ViewGroup)widgetContainer.getChildAt(widgetIndex);
		PanelWidget widget = (PanelWidget)selectedContainer.getTag();

		widget.enabled = selected;
		if (selected) {
			setSelectedGradient(selectedContainer.getChildAt(0));
		}
		else {
			setGradient(selectedContainer.getChildAt(0));
		}
		for (int i = 0; i < widgetContainer.getChildCount(); ++i) {
			if ((i != widgetIndex) && isSelected(i)) {
				ViewGroup container = (ViewGroup)widgetContainer.getChildAt(i);
				PanelWidget otherWidget = (PanelWidget)container.getTag();

				otherWidget.enabled = false;
				setGradient(container.getChildAt(0));
			}
		}
		if (selected) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Allocates a fresh id from the shared widget host and opens the system widget picker with it;
	 * the answer comes back to onActivityResult as request 1.
	 */
	final void pickWidget()
	{
		AppWidgetHost appWidgetHost = WidgetPositionActivity.getAppWidgetHost(this);
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");

		intent.putExtra("appWidgetId", appWidgetId);
		startActivityForResult(intent, 1);
	}

	/**
	 * Request 1 is the picker and request 2 the widget's configure screen; a successful pass ends
	 * in WidgetPositionActivity for the chosen id, and a non-OK result deletes the allocated id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a non-OK result that also carries no data is ignored.
		if ((resultCode != RESULT_OK) && (data == null)) {
		}
		else {
			AppWidgetHost host = WidgetPositionActivity.getAppWidgetHost(this);

			if (requestCode == 1) {
				Bundle extra = data.hasExtra("appWidgetId") ? data.getExtras() : null;
				// 0 is AppWidgetManager's invalid widget id, used here when the result carries no
				// id extra.
				int appWidgetId = extra != null ? extra.getInt("appWidgetId") : 0;

				if (appWidgetId == 0) {
					Toast.makeText(this, R.string.noWidgetSelected, Toast.LENGTH_SHORT).show();
				}
				else {
					// The picker returned an id but was not confirmed, so the id it was given is
					// released.
					if (resultCode != RESULT_OK) {
						host.deleteAppWidgetId(appWidgetId);
					}
					else {
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
						AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

						// Widgets without a configure activity go straight to positioning; others
						// open their configure screen first, which returns here as request 2.
						if (providerInfo.configure == null) {
							WidgetPositionActivity.startForWidget(appWidgetId, providerInfo.provider.getPackageName(), providerInfo.provider.getClassName(), panelId, this);
						}
						else {
							Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");

							intent.setComponent(providerInfo.configure);
							intent.putExtra("appWidgetId", appWidgetId);
							try {
								startActivityForResult(intent, 2);
							} catch (ActivityNotFoundException exception) {
								Toast.makeText(this, R.string.widgetConfigurationProblem, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
			else if (requestCode == 2) {
				// A missing id extra reads as 0.
				int appWidgetId = data.getExtras().getInt("appWidgetId", 0);

				if (resultCode != RESULT_OK) {
					host.deleteAppWidgetId(appWidgetId);
				}
				else {
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
					AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

					// A configured id with no provider info does not open the position screen.
					if (providerInfo != null) {
						WidgetPositionActivity.startForWidget(appWidgetId, providerInfo.provider.getPackageName(), providerInfo.provider.getClassName(), panelId, this);
					}
				}
			}
		}
	}

	/**
	 * Drops the first stored widget whose component name matches the selected row's, saves the
	 * list back, then removes the row, hides the cancel button and reapplies spacing; does nothing
	 * when no row is selected.
	 */
	final void removeSelected()
	{
		int widgetIndex = findSelectedIndex();

		if (widgetIndex >= 0) {
			PanelWidget widget = (PanelWidget)widgetContainer.getChildAt(widgetIndex).getTag();
			List<PanelWidget> widgets = PanelWidget.getWidgets(panelId);

			for (int i = 0; i < widgets.size(); ++i) {
				if (widgets.get(i).getComponentName().equals(widget.getComponentName())) {
					widgets.remove(i);
					break;
				}
			}
			PanelWidget.setWidgets(panelId, widgets);
			widgetContainer.removeViewAt(widgetIndex);
			cancelButton.setVisibility(View.GONE);
			applyVerticalSpacing();
		}
	}

	/**
	 * Index of the first selected row, or -1 when no row is selected.
	 */
	private int findSelectedIndex()
	{
		int i;

		for (i = 0; i < widgetContainer.getChildCount(); ++i) {
			if (isSelected(i)) {
				break;
			}
		}
		return i >= widgetContainer.getChildCount() ? -1 : i;
	}
}
