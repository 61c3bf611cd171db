/*
 * Edits the stored sequence of lock actions. The current sequence from Application is shown as
 * rows of icons, new entries arrive through onActivityResult, and saveAndFinish writes
 * selectedItems back. The screen is a RelativeLayout with an add button at the top, a save button
 * at the bottom only when isEffectiveDarkMode is true, and a scrolling list with id 1000 between
 * them. Tapping the add button or the strip behind it opens gesture selection through
 * GesturesOpenListener.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.TextAction;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.Limit;

import java.util.ArrayList;
import java.util.List;

public class LockCodeActivity extends ThemedActivity {
	
	/**
	 * Every row added, whether loaded at start or newly picked, is appended here in display order;
	 * saveAndFinish passes this list as it stands.
	 */
	List selectedItems = new ArrayList();


	public static void start(Context context) {
		context.startActivity(new Intent(context, LockCodeActivity.class));
	}
	
	
	@Override 
	protected void initContent() {
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(
            new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Ids are counted from i: the add button gets 1 and the save button 2, and the separators
        // and the scroll view's rules refer to those ids.
        int i = 0;
        Button addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_item);
        addButton.setId(i + 1);
        RelativeLayout.LayoutParams layout = 
        		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setMargins(0, 5, 0, 5);
        addButton.setLayoutParams(layout);
        rootLayout.addView(addButton);
        
        // The first separator spans the add button's box and extends 7 px below it; the second
        // spans view 2, the save button, and extends 7 px above it.
        TextView topBar = createSeparator(rootLayout, i + 1, 0, 7, this);
        createSeparator(rootLayout, i + 2, 7, 0, this);
        
        Button saveButton = null;
        if (isEffectiveDarkMode()) {
            saveButton = new Button(this);
            saveButton.setText(R.string.save);
            saveButton.setId(i + 2);
            layout = new RelativeLayout.LayoutParams(
            		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.setMargins(0, 5, 0, isEffectiveDarkMode() ? 15 : 5);
            saveButton.setLayoutParams(layout);
            rootLayout.addView(saveButton);
        }
        
        ScrollView scrollView = new ScrollView(this);
        layout = 
        		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list fills the space under the add button, and stops above the save button when
        // there is one; without it the list runs to the bottom of the root.
        layout.addRule(RelativeLayout.BELOW, i + 1);
        if (saveButton != null) {
        	layout.addRule(RelativeLayout.ABOVE, i + 2);
        }
        scrollView.setLayoutParams(layout);
        rootLayout.addView(scrollView);
        
        addSequenceViews(scrollView);

		setContentView(rootLayout);
        
        GesturesOpenListener gesturesListener = new GesturesOpenListener(this);
		// The top bar is made clickable so that a tap anywhere on the strip, not only on the
		// button, opens gesture selection.
		topBar.setClickable(true);
		topBar.setOnClickListener(gesturesListener);
        addButton.setOnClickListener(gesturesListener);
        if (saveButton != null) {
        	saveButton.setOnClickListener(new LockCodeClickListener(this));
        }
	}

	
	/**
	 * Called from onOptionsItemSelected; the activity closes right after the save call returns.
	 */
	final void saveAndFinish() {
		Application.instance.saveActions(selectedItems);
		finish();
	}
	
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    	getMenuInflater().inflate(R.menu.save, menu);
        return true;
	}
    
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		int id = item.getItemId();
		switch (id) {
		    // The Home/up item falls through to the save case, so leaving by the action bar also
		    // stores the sequence.
		    case android.R.id.home:
		    case R.id.action_save:
		       saveAndFinish();
		       result = true;
		       break;
		    default: result = super.onOptionsItemSelected(item);
		}

		return result;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled, so cancelled picks and other codes add
		// nothing. The new row is found by its id 1000 and is drawn with the same display settings
		// as the initial rows.
		if (resultCode == RESULT_OK && requestCode == 1) {
			final ActionValue result = GesturesSettingsActivity.gestureFromIntent(data);
			final LinearLayout scrollLayout = (LinearLayout)findViewById(1000);
			addSequenceRow(result, isEffectiveDarkMode(), Application.instance.settings.isUseQuadrantsOrSectors(), scrollLayout);
		}
	}
	
	
	/**
	 * Gives the vertical list id 1000 so onActivityResult can find it later, then adds one row per
	 * stored action; a null sequence leaves the list empty.
	 */
	private void addSequenceViews(final ScrollView scrollView) {
		final LinearLayout displayLayout = new LinearLayout(this);
		displayLayout.setId(1000);
		displayLayout.setOrientation(LinearLayout.VERTICAL);
		displayLayout.setGravity(Gravity.CENTER);
		// Sector icons are chosen when dark mode is in effect and quadrant icons otherwise;
		// whether any group icon shows at all depends on the quadrant setting.
		final boolean useSectors = isEffectiveDarkMode();
		final boolean displayQuadrants = Application.instance.settings.isUseQuadrantsOrSectors();
		final ActionValue[] sequence = Application.instance.getActions();
		
		if (sequence != null) {
			for (int i = 0; i < sequence.length; i++) {
				final ActionValue item = sequence[i];
				addSequenceRow(item, useSectors, displayQuadrants, displayLayout);
			}
		}
        
		scrollView.addView(displayLayout);
	}
	
	
	/**
	 * Each row is horizontal: an optional group icon, then the action icon, then a remove button
	 * 10 px to the right whose listener gets both the list and the row. The item goes into
	 * selectedItems before any view is built.
	 */
	private void addSequenceRow(
			final ActionValue sequenceItem, final boolean useSectors, 
			final boolean displayQuadrants, final LinearLayout displayLayout) {
		final LinearLayout itemLayout = new LinearLayout(this);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		selectedItems.add(sequenceItem);
		int iconId = getIconResource(sequenceItem);
		int group = -1;
		if (displayQuadrants && sequenceItem instanceof GroupedItem) {
			group = ((GroupedItem)sequenceItem).group;
		}
		// Groups 1, 2 and 3 pick their own drawables, and any other non-negative group, such as 0
		// or 4, gets the fourth one. A group of -1 means no group icon, either because quadrants
		// are off or because the item is not a GroupedItem.
		if (group > -1) {
			int quadrantId;
			if (useSectors) {
				quadrantId = group == 1 ? R.drawable.sector1 : 
					group == 2 ? R.drawable.sector2 : group == 3 ? R.drawable.sector3 : R.drawable.sector4;
			} else {
				quadrantId = group == 1 ? R.drawable.quadrant1 : 
					group == 2 ? R.drawable.quadrant2 : group == 3 ? R.drawable.quadrant3 : R.drawable.quadrant4;

			}
			final ImageView groupView = new ImageView(this);
			groupView.setImageResource(quadrantId);
			groupView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			itemLayout.addView(groupView); 
		} 
		final ImageView iconView = new ImageView(this);
		iconView.setImageResource(iconId);
		iconView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        itemLayout.addView(iconView);
        
        final Button removeBtn = new Button(this);
        removeBtn.setBackgroundResource(R.drawable.cancel_small);
        final LinearLayout.LayoutParams params = 
        		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        removeBtn.setLayoutParams(params);
        
        itemLayout.addView(removeBtn);
        displayLayout.addView(itemLayout);
        removeBtn.setOnClickListener(
        		new LayoutRemoveClickListener(this, displayLayout, itemLayout));
	}
	
	
	/**
	 * Long presses get one icon, and taps are picked by count: index 1 and 2 give single and
	 * double touch, and any other index gives triple. Swipes are picked by their fields, and
	 * everything else is cast to KeyAction.
	 */
	public static int getIconResource(final ActionValue item) {
		final int id;
		if (item instanceof TextAction) {
			id = R.drawable.long_touch;
		} else if (item instanceof IndexedGroupedItem) {
			final IndexedGroupedItem press = (IndexedGroupedItem)item;
			id = press.index == 1 ? R.drawable.single_touch : 
				press.index == 2 ? R.drawable.double_touch : R.drawable.triple_touch;
		} else if (item instanceof ComponentAction) {
			final ComponentAction gesture = (ComponentAction)item;
			// A null actionType is drawn as a diagonal, with both components deciding the arrow.
			// For example, Min and Min gives arrow315, and a non-Min component with a Min fallback
			// gives arrow225.
			if (gesture.actionType == null) {
				id = gesture.component == Limit.Min ? 
						(gesture.fallbackComponent == Limit.Min ? R.drawable.arrow315 : R.drawable.arrow45) : 
					(gesture.fallbackComponent == Limit.Min ? R.drawable.arrow225 : R.drawable.arrow135);
			} else {
				// With an axis set, a horizontal swipe is picked by component alone and any other
				// axis by fallbackComponent alone.
				id = gesture.actionType == Axis.Horizontal ? 
						(gesture.component == Limit.Min ? R.drawable.arrow00 : R.drawable.arrow180) : 
					(gesture.fallbackComponent == Limit.Min ? R.drawable.arrow270 : R.drawable.arrow90);
			}
		} else {
			final KeyAction key = (KeyAction)item;
			switch (key.key) {
			case Back: id = R.drawable.button_back;
				break;
			case Home: id = R.drawable.button_home;
				break;
			case Menu: id = R.drawable.button_menu;
				break;
			// Key codes other than Back, Home and Menu have no icon and stop with an exception
			// that names the key.
			default: throw new IllegalStateException(
					"Unexpected button press action - " + key.key);
			}
		}
		return id;
	}
	
	
	/**
	 * Places a gradient strip aligned to the top and bottom of the view with viewID, then pushes
	 * its edges outward with negative margins; a topMargin of 7 moves the top edge 7 px up. It is
	 * returned so the caller can attach a click listener.
	 */
	protected static TextView createSeparator(
			RelativeLayout rootLayout, int viewID, int topMargin, int bottomMargin, Context context) {
        TextView separator = new TextView(context);
        RelativeLayout.LayoutParams separatorLayout = new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        separatorLayout.addRule(RelativeLayout.ALIGN_TOP, viewID);
        separatorLayout.addRule(RelativeLayout.ALIGN_BOTTOM, viewID);
        separatorLayout.setMargins(0, -topMargin, 0, -bottomMargin);
        separator.setLayoutParams(separatorLayout);
        rootLayout.addView(separator);
        setGradient(separator);
		return separator;
	}
    
}
