/*
 * Edits one stored time shift entry, a name plus a signed offset in minutes, in a settings form.
 * applyLayoutPadding builds the name field, a sign checkbox and a 24-hour picker. It then loads
 * the stored entry whose id matches the "idExtraName" extra, or makes a new entry from
 * findNextMissingId, nextUniqueName and the device's current offset. canSave writes the widget
 * values back into that same entry and rejects an offset equal to local time, or an offset or name
 * already used by another entry. Otherwise it replaces or appends the entry, saves the encoded
 * list and pushes it to the shared data source.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ShiftEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.rallerel.ui.ConfirmDialog;

public class TimeZoneActivity extends SettingsFormActivity {
    private EditText nameInput;
    private TimePicker timePicker;
    private CheckBox negativeCheckBox;
    /**
     * The entry being edited. applyLayoutPadding sets it, and canSave changes it in place, so a
     * rejected save still leaves the widget values in it until the next attempt.
     */
    private ShiftEntry zone;

    /**
     * Passes id 0, which applyLayoutPadding reads as "new entry" and so skips the lookup.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TimeZoneActivity.class).putExtra("idExtraName", 0));
    }

    /**
     * If no stored entry has this id, the form falls back to creating a new entry.
     */
    public static void startForId(int id, Context context) {
        context.startActivity(new Intent(context, TimeZoneActivity.class).putExtra("idExtraName", id));
    }

    @Override
    protected void applyLayoutPadding(boolean landscape, Rect p, LinearLayout v) {
        timePicker = new TimePicker(this);
        nameInput = new EditText(this);
        TextView nameLabel = new TextView(this);
        negativeCheckBox = new CheckBox(this);

        timePicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        negativeCheckBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        nameLabel.setText(R.string.name);
        negativeCheckBox.setText(R.string.timeZoneNegative);
        ((LinearLayout.LayoutParams)negativeCheckBox.getLayoutParams()).topMargin = 15;

        ((LinearLayout.LayoutParams)timePicker.getLayoutParams()).bottomMargin = 0;

        // The order of addView calls fixes the vertical order: label, name, sign, picker.
        v.addView(nameLabel);
        v.addView(nameInput);
        v.addView(negativeCheckBox);
        v.addView(timePicker);

        Calendar ca = Calendar.getInstance();
        int shift = ca.get(Calendar.DST_OFFSET) + ca.get(Calendar.ZONE_OFFSET);
        // If the extra is missing, the default Integer.MAX_VALUE runs the lookup, which finds
        // nothing unless an entry has that id.
        int shId = getIntent().getIntExtra("idExtraName", Integer.MAX_VALUE);
        List<ShiftEntry> shifts = ShiftEntry.parseEntries(Application.instance.settings.getTimeZones());
        // An id of 0 never matches a stored entry, so it goes straight to creating one.
        if (shId != 0) {
            for (ShiftEntry sh : shifts) {
                if (sh.id == shId) {
                    zone = sh;
                    break;
                }
            }
        }
        if (zone == null) {
            List<String> names = new ArrayList<String>();
            int[] ids = new int[shifts.size()];
            for (int i = 0; i < shifts.size(); i++) {
                ShiftEntry s = shifts.get(i);
                ids[i] = s.id;
                names.add(s.name);
            }
            // The integer division drops seconds and rounds toward zero.
            zone = new ShiftEntry(findNextMissingId(ids), nextUniqueName(names), shift / 1000 / 60);
        }
        // The picker shows only the size of the offset; the sign goes to the checkbox. For -330:
        // val is 330, hours 5, minutes 30, and the box is checked.
        int val = zone.shift;
        if (val < 0) val = -val;
        int hours = val / 60;
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hours);
        timePicker.setCurrentMinute(val - hours * 60);
        if (zone.shift < 0) {
            negativeCheckBox.setChecked(true);
        }
        nameInput.setText(zone.name);
    }

    @Override
    protected boolean canSave() {
        Resources res = getResources();

        Calendar ca = Calendar.getInstance();
        // The local offset is read again at save time, so a DST change made while the form is open
        // is taken into account.
        int shift = ca.get(Calendar.DST_OFFSET) + ca.get(Calendar.ZONE_OFFSET);

        // The stored list is parsed fresh, so changes saved elsewhere since the form opened are
        // kept.
        List<ShiftEntry> shifts = ShiftEntry.parseEntries(Application.instance.settings.getTimeZones());

        // The entry's position is found by id before zone changes; -1 means zone is new and will
        // be appended.
        int index = -1;
        for (int i = 0; i < shifts.size(); i++) {
            ShiftEntry sh = shifts.get(i);
            if (sh.id == zone.id) {
                index = i;
                break;
            }
        }

        // Turns the picker value back into minutes, e.g. 5:30 gives 330, then -330 if the box is
        // checked.
        zone.shift = timePicker.getCurrentHour().intValue() * 60 + timePicker.getCurrentMinute().intValue();
        zone.name = nameInput.getText().toString();

        if (negativeCheckBox.isChecked()) {
            zone.shift = -zone.shift;
        }

        // An offset equal to the device's own offset, in whole minutes, is refused.
        if (zone.shift == shift / 1000 / 60) {
            new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.time_shift_should_differ_from_local_time)).show(this, null);
            return false;
        }

        // Здесь zone содержит параметры зоны формы, которые надо сохранить

        for (ShiftEntry sh : shifts) {
            // Skipping the entry with the same id lets an unchanged entry be saved again.
            if (sh.shift == zone.shift && sh.id != zone.id) {
                new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.time_zone_already_exists) + " (" + sh.name + ')').show(this, null);
                return false;
            }
        }

        for (ShiftEntry sh : shifts) {
            // Names are compared with String.equals, so the check is exact and case-sensitive.
            if (sh.name.equals(zone.name) && sh.id != zone.id) {
                new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.name_not_unique)).show(this, null);
                return false;
            }
        }

        if (index < 0) {
            shifts.add(zone);
        } else {
            shifts.set(index, zone);
        }

        // The encoded list goes to settings and the same entries to the in-memory data source, so
        // the two stay in step.
        String shifts2save = ShiftEntry.encodeEntries(shifts);
        Application.instance.settings.setTimeZones(shifts2save);
        Application.globalState.timers.dataSource.setValue(shifts.toArray(new ShiftEntry[shifts.size()]));

        return true;
    }
}
