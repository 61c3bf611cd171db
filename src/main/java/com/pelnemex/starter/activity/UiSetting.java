/*
 * Lists the interface settings handled by UiSettingsActivity, each with an icon and a label
 * resource. UiSettingsClickListener picks a setting's row from activity.rows by the constant's
 * ordinal, so the constants must stay in the same order as those rows.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

enum UiSetting {
    RoundOrSquare(R.drawable.sqare_to_round, R.string.force_round),
    ThemeSwitch(R.drawable.theme, R.string.theme_selection), 
    BackgroundPicture(R.drawable.picture, R.string.backgroundPicture),    
    FacePosition(R.drawable.clock_size, R.string.clockPosition),    
    TransparentBackground(R.drawable.transparent, R.string.opaque),    
    QuadrantsOrSectors(R.drawable.quadrants_icon, R.string.touch_quadrants),
    FontSizeIncrease(R.drawable.font_increase, R.string.bigger_font),
    FontSizeDecrease(R.drawable.font_decrease, R.string.smaller_font),
    SpeakTime(R.drawable.speak_time, R.string.timeTalkSettings),
    ScreenOff(R.drawable.no_screen_off, R.string.screen_off_management),    
    SetSecretCode(R.drawable.set_secret_code, R.string.set_secret_code),
    SecretCode(R.drawable.secret_code, R.string.secret_code);
    
    UiSetting(int i, int s) {
        iconRes = i;
        labelRes = s;
    }

    int iconRes;

    int labelRes;
}
