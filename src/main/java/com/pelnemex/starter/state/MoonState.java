/*
 * Computes the current moon phase from the device clock and publishes it as three child list
 * states: a percent through the lunar cycle, a localized phase name and a phase drawable. start
 * subscribes to the hours24 clock sensor and runs one calculation at once. Each later change of
 * that sensor reruns onStateChanged, which recalculates through notifyListeners and then tells
 * every entry of the shared items list about all three keys.
 */
package com.pelnemex.starter.state;

import android.graphics.drawable.Drawable;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.state.base.ListState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * this state handle Moon phase information such
 * as moon phase index ( percent ), phase name and icon
 */
public class MoonState extends ObservableState implements StateListener {

    //list of state listeners
    protected List items;

    //list of States used in Moon state
    public ListState moonName ;
    public ListState moonIcon ;
    public ListState moonPercent ;

    /**
     * Moon state, handle Moon information
     * as moon phase index ( percent ), phase name and icon
     */
    public MoonState() {
        super(StateKey.Group);
        // items is created before the child states and handed to each of them, so the children and
        // onStateChanged work on one list of consumers.
        items = new ArrayList();

        moonName = new ListState(StateKey.MoonStateName, items);
        moonIcon = new ListState(StateKey.MoonStateIcon, items);
        moonPercent = new ListState(StateKey.MoonStateAsPercent, items);
    }

    /**
     * calc lunar age in percent
     */
    private void notifyListeners() {
        // One Calendar serves twice: the current time is read out first, then the same object is
        // overwritten with the reference new-moon moment, so this read must stay ahead of the set
        // calls.
        Calendar timeDate = Calendar.getInstance();
        long time = timeDate.getTimeInMillis();

        // Reference:    new moon day                            05.05.2019 12:00:00
        timeDate.set(Calendar.MILLISECOND, 0);
        timeDate.set(Calendar.SECOND, 0);
        timeDate.set(Calendar.MINUTE, 0);
        // The fields are set in the default time zone, so the reference instant follows the device
        // zone.
        timeDate.set(Calendar.HOUR_OF_DAY, 12);
        timeDate.set(Calendar.DAY_OF_MONTH, 5);
        timeDate.set(Calendar.MONTH, Calendar.MAY);
        timeDate.set(Calendar.YEAR, 2019);
        float cycle = 29.53f;
        // Elapsed milliseconds divided by the cycle length and by milliseconds per day gives the
        // number of cycles elapsed; for example 14.765 days after the reference gives 14.765 /
        // 29.53 = 0.5 cycles.
        float lunarAge = (time - timeDate.getTimeInMillis()) / cycle / 1000.0f / 3600.0f / 24.0f;
        // Keeping only the fractional part and scaling by 100 gives the position in the current
        // cycle, so 0.5 becomes 50; a time before the reference yields a negative value, which
        // both lookups place in their first band.
        float percent = (lunarAge - (int) lunarAge) * 100.0f;

        // Values are only stored here; consumers are told afterwards by onStateChanged.
        moonPercent.setValue(percent);
        moonName.setValue(getPhaseName(percent));
        moonIcon.setValue(getPhaseIcon(percent));
    }

    /**
     * apply initial states values
     */
    public void start() {
        //listen to clock state changes
        Application.globalState.system.sensors.hours24.addListener(this);
        // The key argument is ignored, so passing null just forces the first calculation and
        // notification.
        onStateChanged(null);
    }

    /**
     * notify consumers listeners
     */
    @Override
    public void onStateChanged(StateKey key) {
        //update local or dependent states, calculation
        notifyListeners();

        //notify listeners
        for (StateListener listener : (List<StateListener>) items) {
            // Each listener receives the three keys in the order percent, icon, name.
            listener.onStateChanged(StateKey.MoonStateAsPercent);
            listener.onStateChanged(StateKey.MoonStateIcon);
            listener.onStateChanged(StateKey.MoonStateName);
        }
    }

    /**
     * convert lunar age to moon phase name via localization resource file
     */
    public static String getPhaseName(float percent) {
        // Eight bands of 12.5 percent are centred on each eighth of the cycle, and 93.75 and above
        // wraps to the same string as the first band; for example 50 falls in the band from 43.75
        // to 56.25.
        if (percent < 6.25) {
            return Application.instance.getResources().getString(R.string.moonPhaseGrowing000);
        } else if (percent < 18.75) {
            return Application.instance.getResources().getString(R.string.moonPhaseGrowing125);
        } else if (percent < 31.25) {
            return Application.instance.getResources().getString(R.string.moonPhaseGrowing250);
        } else if (percent < 43.75) {
            return Application.instance.getResources().getString(R.string.moonPhaseGrowing375);
        } else if (percent < 56.25) {
            return Application.instance.getResources().getString(R.string.moonPhaseWaning500);
        } else if (percent < 68.75) {
            return Application.instance.getResources().getString(R.string.moonPhaseWaning625);
        } else if (percent < 81.25) {
            return Application.instance.getResources().getString(R.string.moonPhaseWaning750);
        } else if (percent < 93.75) {
            return Application.instance.getResources().getString(R.string.moonPhaseWaning875);
        } else {
            return Application.instance.getResources().getString(R.string.moonPhaseGrowing000);
        }
    }

    /**
     * convert lunar age to moon phase icon via drawable resource image
     */
    public static Drawable getPhaseIcon(float percent) {

        // Most bands are 6.25 percent wide, with narrower ones near 0, 50 and 100 (below 3, 46 to
        // 50, 50 to 53, from 96 up); names ending in r cover values below 50 and those ending in s
        // cover 50 and above, so 50 maps to phase195s.
        if (percent < 3) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase005r);
        } else if (percent < 9.375) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase025r);
        } else if (percent < 15.625) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase050r);
        } else if (percent < 21.875) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase075r);
        } else if (percent < 28.125) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase100r);
        } else if (percent < 34.375) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase125r);
        } else if (percent < 40.625) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase150r);
        } else if (percent < 46) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase175r);
        } else if (percent < 50) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase195r);
        } else if (percent < 53) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase195s);
        } else if (percent < 59.375) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase175s);
        } else if (percent < 65.625) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase150s);
        } else if (percent < 71.875) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase125s);
        } else if (percent < 78.125) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase100s);
        } else if (percent < 84.375) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase075s);
        } else if (percent < 90.625) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase050s);
        } else if (percent < 96) {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase025s);
        } else {
            return ThemedActivity.getDrawableCompat(Application.instance.getResources(), R.drawable.phase005s);
        }
    }

}
