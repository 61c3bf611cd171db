package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.Comparison;
import com.pelnemex.starter.action.InfoPart;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.ItemHolder;
import com.pelnemex.starter.action.LiteralPart;
import com.pelnemex.starter.action.TextTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list screens built on SelectableListActivity: adding, moving, removing and saving items,
 * and the rules a condition list must meet before it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectableListTest {

    private static LinearLayout itemContainer(Activity activity) {
        return (LinearLayout) findScroll(activity.getWindow().getDecorView()).getChildAt(0);
    }

    private static ScrollView findScroll(View view) {
        if (view instanceof ScrollView) {
            return (ScrollView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScrollView found = findScroll(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void partsAreAddedMovedRemovedAndSavedInScreenOrder() {
        StartedApplication.get();
        InfoPart battery = new InfoPart();
        battery.infoType = InfoType.BatteryLevel;
        LiteralPart hello = new LiteralPart();
        hello.text = "hello";
        TextTemplate template = new TextTemplate();
        template.parts.add(battery);
        template.parts.add(hello);
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        SpeakOrShowPartsActivity.start(template, 5, parent);
        SpeakOrShowPartsActivity parts = Robolectric.buildActivity(SpeakOrShowPartsActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList(battery, hello), parts.getItems());

        // Add: the chosen info type is appended as a new part.
        parts.onAddClicked();
        ShadowActivity.IntentForResult request = shadowOf(parts).getNextStartedActivityForResult();
        assertEquals(InfoSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        parts.onActivityResult(request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("categoryOrdinalExtraName", InfoType.StepsTotal.ordinal()));
        List items = parts.getItems();
        assertEquals(3, items.size());
        assertEquals(InfoType.StepsTotal, ((InfoPart) items.get(2)).infoType);

        // Move: with a row selected, tapping another row moves the selected one there.
        LinearLayout rows = itemContainer(parts);
        parts.onItemClicked(rows.getChildAt(0));
        parts.onItemClicked(rows.getChildAt(2));
        assertSame(battery, parts.getItems().get(2));
        assertEquals(-1, parts.findSelectedIndex());

        // Remove: the cancel button removes the selected row only.
        parts.onItemClicked(rows.getChildAt(0));
        new CancelButtonListener(parts).onClick(new View(parts));
        assertEquals(Arrays.asList(items.get(2), battery), parts.getItems());

        // Save: the template gets the parts in on-screen order and the screen closes.
        parts.onSaveClicked();
        assertTrue(parts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(parts).getResultCode());
        assertEquals(parts.getItems(), SpeakOrShowPartsActivity.getTemplate().parts);
    }

    private static ItemHolder comparison(InfoType type, boolean active) {
        ItemHolder item = new ItemHolder();
        item.group = type;
        item.active = active;
        item.callback = Comparison.More;
        item.payload = 10L;
        return item;
    }

    /**
     * Saves the list on a fresh screen; true when the screen accepted it and closed.
     */
    private static boolean save(List conditions) {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ConditionListActivity.start(conditions, 7, parent);
        ConditionListActivity list = Robolectric.buildActivity(ConditionListActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        ShadowAlertDialog.reset();
        list.onSaveClicked();
        assertEquals(list.isFinishing(), ShadowAlertDialog.getLatestAlertDialog() == null);
        return list.isFinishing();
    }

    @Test
    public void conditionListIsSavedOnlyWhenWellFormed() {
        StartedApplication.get();
        ItemHolder steps = comparison(InfoType.StepsTotal, true);
        ItemHolder quiet = comparison(InfoType.BatteryLevel, false);
        // Nothing to compare, an OR at either end, two ORs in a row, or no active changing value.
        assertFalse(save(new ArrayList()));
        assertFalse(save(new ArrayList(Arrays.asList(null, steps))));
        assertFalse(save(new ArrayList(Arrays.asList(steps, null))));
        assertFalse(save(new ArrayList(Arrays.asList(steps, null, null, quiet))));
        assertFalse(save(new ArrayList(Arrays.asList(quiet))));
        // "steps OR battery" is accepted, and the caller reads it back in order.
        assertTrue(save(new ArrayList(Arrays.asList(steps, null, quiet))));
        assertEquals(Arrays.asList(steps, null, quiet), ConditionListActivity.getConditions());
    }
}
