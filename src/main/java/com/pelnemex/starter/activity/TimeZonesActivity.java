/*
 * Lists the stored time shift entries, each with a delete button, under an add button. initContent
 * builds the fixed layout once. onResume rebuilds the rows from settings every time, so entries
 * saved by the edit screen appear on return. Each row's label gets a TimeZonesItemClickListener
 * and its delete button a TimeZonesDeleteClickListener. removeZone deletes an entry by id, saves
 * the list, updates the in-memory model and rebuilds the rows.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ShiftEntry;

import java.util.List;

public class TimeZonesActivity extends ThemedActivity {
    /**
     * The vertical container that reloadZones empties and fills. It is created in initContent,
     * which therefore has to have run first.
     */
    private LinearLayout zonesList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TimeZonesActivity.class));
    }

    @Override
    protected void initContent() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_item);
        // The scroll view's BELOW rule refers to id 1, placing the list under this button.
        addButton.setId(1);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.setMargins(0, 5, 0, 5);
        addButton.setLayoutParams(p);
        layout.addView(addButton);
        // The returned label is made clickable further down, so tapping it also starts an add.
        TextView addTlabel = LockCodeActivity.createSeparator(layout, 1, 0, 7, this);

        ScrollView scroll = new ScrollView(this);
        RelativeLayout.LayoutParams q = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        q.addRule(RelativeLayout.BELOW, 1);
        q.addRule(RelativeLayout.ABOVE, 2);
        scroll.setLayoutParams(q);
        layout.addView(scroll);
        zonesList = new LinearLayout(this);
        zonesList.setOrientation(LinearLayout.VERTICAL);
        zonesList.setGravity(Gravity.CENTER);
        scroll.addView(zonesList);

        setContentView(layout);

        // One listener instance serves both the button and the separator label.
        TimeZonesAddClickListener addListener = new TimeZonesAddClickListener(this);
        addTlabel.setClickable(true);
        addTlabel.setOnClickListener(addListener);
        addButton.setOnClickListener(addListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up entries added, edited or removed elsewhere.
        reloadZones();
    }

    private void reloadZones() {
        List<ShiftEntry> zones = ShiftEntry.parseEntries(Application.instance.settings.getTimeZones());
        // Clearing first keeps repeated resumes from adding duplicate rows.
        zonesList.removeAllViews();
        View[] views = new View[zones.size()];
        int i = 0;
        for (ShiftEntry zone : zones) {
            // Formats a sign, the hours and two-digit minutes. For example, 65 becomes "+1:05" and
            // -330 becomes "-5:30", each followed by the name. Hours are not zero-padded.
            int hours = Math.abs(zone.shift) / 60;
            int minutes = Math.abs(zone.shift) - hours * 60;
            View item = createItemView(R.drawable.time_zones, 0, null,
                    minutes < 10 ?
                                (zone.shift < 0 ? "-" : "+") + hours + ":0" + minutes + ' ' + zone.name :
                                (zone.shift < 0 ? "-" : "+") + hours + ":" + minutes + ' ' + zone.name,
                    0, null, 0, 0, this, new TimeZonesItemClickListener(this, zone));
            RelativeLayout itemRow = new RelativeLayout(this);
            itemRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Button delBtn = new Button(this);
            // Ids 1 and 2 are reused in every row, because each RelativeLayout resolves its rules
            // only among its own children.
            delBtn.setId(1);
            delBtn.setBackgroundResource(R.drawable.cancel_small2);
            RelativeLayout.LayoutParams delBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            delBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            delBtnParams.leftMargin = 5;
            delBtn.setLayoutParams(delBtnParams);
            itemRow.addView(delBtn);
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The label fills the width left of the delete button.
            itemParams.addRule(RelativeLayout.LEFT_OF, 1);
            item.setId(2);
            item.setLayoutParams(itemParams);
            itemRow.addView(item);
            views[i] = itemRow;
            zonesList.addView(views[i]);
            delBtn.setOnClickListener(new TimeZonesDeleteClickListener(this, zone));
            i++;
        }
        applyViewMargins(views, true, this);
    }

    /**
     * Matches by id rather than by object, since each parse creates new entry objects. If no id
     * matches, nothing is saved or rebuilt.
     */
    void removeZone(ShiftEntry zone) {
        List<ShiftEntry> zones = ShiftEntry.parseEntries(Application.instance.settings.getTimeZones());
        for (int i = 0; i < zones.size(); i++) {
            ShiftEntry zone2 = zones.get(i);
            if (zone2.id == zone.id) {
                zones.remove(i);
                String shifts2save = ShiftEntry.encodeEntries(zones);
                Application.instance.settings.setTimeZones(shifts2save);
                // The in-memory model is updated too, as TimeZoneActivity does when it saves.
                Application.globalState.timers.dataSource.setValue(zones.toArray(new ShiftEntry[zones.size()]));
                // Rebuilding the rows right away drops the deleted entry's row.
                reloadZones();
                break;
            }
        }
    }
}
