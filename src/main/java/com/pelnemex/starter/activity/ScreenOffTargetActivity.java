/*
 * Lets the user choose which screen-off mode, clock or timer, an action targets, and encodes that
 * choice with its intervals as an action-data string. Each row's click listener receives the
 * interval and remembered-interval flag from the launching intent. When a sub-screen returns
 * RESULT_OK, onActivityResult uses the request code to pick the mode. It combines the mode with
 * the intervals read through ScreenOffActivity's getters and passes the string on through
 * ActivityUtils.setActionResult. The static parse methods read back the three underscore-separated
 * fields written by formatActionData.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelnemex.starter.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenOffTargetActivity extends ScrollableLayoutActivity {

    public static void start(boolean rememberedInterval, int interval, int requestCode, Activity activity) {
        Intent intent = new Intent(activity, ScreenOffTargetActivity.class);
        intent.putExtra("intervalExtraName", interval);
        intent.putExtra("useRememberedIntervalExtraName", rememberedInterval);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getActionData(Intent data) {
        return data.getStringExtra("actionDataExtraName");
    }

    // Action data has the form "<target>_<interval>_<secondInterval>"
    public static int parseInterval(String data) {
        // -1 is returned when there is no underscore or the middle field is not a number.
        int interval = -1;
        int index = data.indexOf('_');
        if(index >= 0) {
            int lastIndex = data.lastIndexOf('_');
            if(lastIndex >= 0) {
                try {
                    // For "Clock_5000_-2", index is 5 and lastIndex is 10, so "5000" is parsed.
                    // With a single underscore the two indexes are equal, the substring is empty,
                    // and parseInt throws, leaving -1.
                    interval = Integer.parseInt(data.substring(index + 1, lastIndex));
                } catch(Exception e) {
                    Log.i("TimeStarterLog", "Incorrect action data for screen off interval - " + data);
                }
            }
        }
        return interval;
    }

    public static int parseSecondInterval(String data) {
        // -2, the "no second interval" value, is returned when there is no underscore or the last
        // field is not a number.
        int interval = -2;
        int lastIndex = data.lastIndexOf('_');
        if(lastIndex >= 0) {
            try {
                // For "Clock_5000_-2" the text after the last underscore, "-2", is parsed.
                interval = Integer.parseInt(data.substring(lastIndex + 1));
            } catch(Exception e) {
                Log.i("TimeStarterLog", "Incorrect action data for screen off second interval - " + data);
            }
        }
        return interval;
    }

    public static ScreenOffType parseTarget(String data) {
        ScreenOffType target;
        int index = data.indexOf('_');
        // Data without an underscore falls back to Clock.
        if(index < 0) {
            target = ScreenOffType.Clock;
        } else {
            try {
                // valueOf throws for a name that is not a ScreenOffType constant, and that case
                // also falls back to Clock.
                target = ScreenOffType.valueOf(data.substring(0, index));
            } catch(Exception e) {
                Log.i("TimeStarterLog", "Incorrect action data for screen off target - " + data);
                target = ScreenOffType.Clock;
            }
        }
        return target;
    }

    @Override
    protected List getChildViews(LinearLayout parent) {
        // The interval defaults to 0 and the flag to false when the extras are missing. Both are
        // handed unchanged to each row's listener.
        int interval = getIntent().getIntExtra("intervalExtraName", 0);
        boolean rememberedInterval = getIntent().getBooleanExtra("useRememberedIntervalExtraName", false);
        List viewList = new ArrayList();

        // Row order and listener wiring must match ScreenOffType order, since onActivityResult
        // picks the mode from requestCode - 1.
        HorizontalScrollView view = createItemView(ScreenOffType.Clock.iconRes, ScreenOffType.Clock.titleRes, null, null, 0, null,
                1, 0, this, new ScreenOffClockClickListener(this, interval, rememberedInterval));
        parent.addView(view);
        viewList.add(view);

        view = createItemView(ScreenOffType.Timer.iconRes, ScreenOffType.Timer.titleRes, null, null, 0, null,
                1, 0, this, new ScreenOffTimerClickListener(this, interval, rememberedInterval));
        parent.addView(view);
        viewList.add(view);

        return viewList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // requestCode must be a 1-based ScreenOffType ordinal, so the clock and timer
            // listeners are expected to use 1 and 2.
            String resultData = formatActionData(ScreenOffType.values()[requestCode - 1],
                    ScreenOffActivity.getInterval(data), ScreenOffActivity.getSecondInterval(data));
            // The encoded string is handed on, so the mode and both intervals reach whoever
            // started this activity.
            ActivityUtils.setActionResult(resultData, this);
        }
    }

    public static String formatActionData(ScreenOffType mode, int interval, int secondInterval) {
        // Timer with 300000 and -2 gives "Timer_300000_-2", which parseTarget, parseInterval and
        // parseSecondInterval split back into Timer, 300000 and -2.
        return mode.name() + "_" + interval + "_" + secondInterval;
    }
}
