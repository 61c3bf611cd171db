/*
 * Loads the time zone list from settings as an array of ShiftEntry values and spreads it over five
 * name/shift slot states, while tracking which zone is selected for the time-zone face mode.
 * notifyListeners must run to load the list: it sets the array as this state's value and
 * subscribes this object to the face display mode. onValueChanged copies the current array into
 * the slots. selectNextZone steps the selection through a freshly parsed list and switches the
 * display mode, and onStateChanged clears the selection when the mode leaves TimeZone.
 */
package com.pelnemex.starter.state;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.ShiftEntry;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import java.util.List;

public class TimeZoneState extends ObservableState implements StateListener {
    public TimeZoneState() {
        super(StateKey.TimeZones);

    }
    public ObservableState timeZoneName1 = new ObservableState(StateKey.TimeZoneName1);
    public ObservableState timeZoneName2 = new ObservableState(StateKey.TimeZoneName2);
    public ObservableState timeZoneName3 = new ObservableState(StateKey.TimeZoneName3);
    public ObservableState timeZoneName4 = new ObservableState(StateKey.TimeZoneName4);
    public ObservableState timeZoneName5 = new ObservableState(StateKey.TimeZoneName5);
    public ObservableState timeZoneShift1 = new ObservableState(StateKey.TimeZoneShift1);
    public ObservableState timeZoneShift2 = new ObservableState(StateKey.TimeZoneShift2);
    public ObservableState timeZoneShift3 = new ObservableState(StateKey.TimeZoneShift3);
    public ObservableState timeZoneShift4 = new ObservableState(StateKey.TimeZoneShift4);
    public ObservableState timeZoneShift5 = new ObservableState(StateKey.TimeZoneShift5);
    public ObservableState selectedTimeZone = new ObservableState(StateKey.SelectedTimeZone);

    /**
     * Index i of this array pairs with index i of timeZoneNames; their length of five caps how
     * many entries get slots, so entries from the sixth onward get no slot.
     */
    ObservableState[] timeZoneShifts = new ObservableState[]{timeZoneShift1, timeZoneShift2, timeZoneShift3, timeZoneShift4, timeZoneShift5};
    private ObservableState[] timeZoneNames = new ObservableState[]{timeZoneName1, timeZoneName2, timeZoneName3, timeZoneName4, timeZoneName5};


    public void notifyListeners() {
        List<ShiftEntry> entyries = ShiftEntry.parseEntries(Application.instance.settings.getTimeZones());
        setValue(entyries.toArray(new ShiftEntry[entyries.size()]));

        //if zone selected in face Face-TimeZone mode, this value is not null, so we not should set it to null here
        //if we move to TimeZones (face mode in which not possible select time zone) - clear zone selection using onStateChanged method
        if (Application.globalState.system.sensors.timeZoneShift.readValue() == null) {
            // The DefaultValueFiller is attached only while the shift sensor still has no value,
            // so an existing value is left alone.
            Application.globalState.system.sensors.timeZoneShift.addListener(new DefaultValueFiller(this));
        }

        Application.globalState.timers.faceDisplayMode.addListener(this);
    }

    @Override
    protected void onValueChanged() {
        int i = 0;
        // This may be null; it becomes the shift of every empty or cleared slot.
        Integer defaultIndex = (Integer)Application.globalState.system.sensors.timeZoneShift.readValue() ;

        //fill timezones list
        if (value != null) {
            // i is declared outside the loop so the cleanup loop below continues where this one
            // stopped; with three entries, slots 0 to 2 are filled and slots 3 and 4 are cleared,
            // and a null value skips this loop and clears all five.
            for (; i < ((ShiftEntry[]) value).length && i < timeZoneShifts.length; i++) {
                if (((ShiftEntry[]) value)[i] != null) {
                    timeZoneNames[i].setValue(((ShiftEntry[]) value)[i].name);
                    timeZoneShifts[i].setValue(((ShiftEntry[]) value)[i].shift);
                } else {
                    timeZoneNames[i].setValue(null);
                    timeZoneShifts[i].setValue(defaultIndex);
                }
            }
        }

        //we also cleaning unused pins
        for (; i < timeZoneShifts.length; i++) {
            timeZoneNames[i].setValue(null);
            timeZoneShifts[i].setValue(defaultIndex);
        }
    }

    @Override
    public void onStateChanged(StateKey key) {
        //here we watching changes of FaceDisplayMode to have correct reset of selected time zone
        if ((key == StateKey.FaceDisplayMode) && (Application.globalState.timers.faceDisplayMode.readValue() != TimeMode.TimeZone)) {
            // The selection is cleared only by a FaceDisplayMode change to a mode other than
            // TimeZone; other keys are ignored.
            selectedTimeZone.setValue(null);
        }
    }

    /**
     * Advances to the entry after the selected one, matched by id. With entries A, B, C: no
     * selection picks A and returns true, A selected moves to B, and C selected keeps C, switches
     * to Time and returns false. An empty list also switches to Time, while a selected id no
     * longer in the list leaves the selection as it is and stays in TimeZone mode.
     */
    public boolean selectNextZone() {
        List<ShiftEntry> entyries = ShiftEntry.parseEntries(Application.instance.settings.getTimeZones());
        ShiftEntry timeZone = (ShiftEntry) selectedTimeZone.readValue();
        TimeMode mode = TimeMode.TimeZone;

        if (entyries.size() > 0) {
            if (timeZone != null) {
                for (int i = 0; i < entyries.size(); i++) {
                    if (entyries.get(i).id == timeZone.id) {
                        if (i + 1 < entyries.size()) {
                            selectedTimeZone.setValue(entyries.get(i + 1));
                        } else {
                            mode = TimeMode.Time;
                        }
                        break;
                    }
                }
            } else {
                selectedTimeZone.setValue(entyries.get(0));
            }
        } else {
            mode = TimeMode.Time;
        }
        Application.globalState.timers.faceDisplayMode.setValue(mode);
        return mode == TimeMode.TimeZone ;
    }
}
