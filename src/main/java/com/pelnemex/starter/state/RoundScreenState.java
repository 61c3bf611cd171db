/*
 * Reports whether the screen is round, preferring the live configuration and falling back to a
 * value captured from window insets.
 */
package com.pelnemex.starter.state;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.WindowInsets;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ValueSource;

public class RoundScreenState implements ValueSource {
    private boolean round;

    @Override
    public Object getValue() {
        return isRound();
    }

    public RoundScreenState(WindowInsets insets){
        //set initial value based on window insets
        if ((insets != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)) {
            // round stays false when insets are null or the API level is below KITKAT_WATCH.
            round = insets.isRound();
        }
    }

    public Boolean isRound(){
        // From Android M the configuration is read on every call; if that throws, the inset value
        // is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Configuration config = Application.instance.getResources().getConfiguration();
                Log.i("TimeStarterLog", "isRound=" + config.isScreenRound()) ;

                return config.isScreenRound();
            } catch (Exception e) {
            }
        }
        Log.i("TimeStarterLog", "isRound=" + round) ;
        return round;
    }
}
