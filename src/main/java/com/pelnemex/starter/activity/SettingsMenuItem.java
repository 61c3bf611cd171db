/*
 * Lists the entries of the settings menu, each with an icon resource, a title string resource and
 * a group number. Seven constants carry group 0 and the other eleven carry group 1, and within
 * each group they follow declaration order.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

enum SettingsMenuItem {
    IndicatorDirectory(R.drawable.folder, R.string.clock_directory, 0),
    
    ClockSelection(R.drawable.clock, R.string.clock_selection, 0),
    
    GestureSettings(R.drawable.touch_gesture, R.string.gesture_settings, 0),
    
    GlobalActions(R.drawable.global_actions, R.string.global_actions, 0),
    
    ActionPanels(R.drawable.action_panel, R.string.action_panels, 0),
        
    UiSettings(R.drawable.add, R.string.additional, 0),
    
    Tools(R.drawable.palette, R.string.tools, 0),
    
    Conditionals(R.drawable.conditional, R.string.conditionalActions, 1),
    
    WatchGlancing(R.drawable.watch_glancing, R.string.watch_glancing, 1),
    
    Activity(R.drawable.activity, R.string.activity, 1),
    
    Weather(R.drawable.weather, R.string.update_about, 1),
    
    TimerSettings(R.drawable.timer, R.string.timerSettings, 1),
    
    TimeDiffs(R.drawable.time_diff, R.string.timeErrorTitle, 1),
    
    TimeZones(R.drawable.time_zones, R.string.timeZones, 1),
        
    Widgets(R.drawable.widgets, R.string.widgets, 1),
    
    SystemDefaults(R.drawable.gears_small, R.string.manage_system_defaults, 1), 
    
    Advanced(R.drawable.advanced, R.string.advanced, 1), 
    
    About(R.drawable.about, R.string.about, 1);

    int iconRes;   
    
    int titleRes;
    
    /**
     * Only 0 and 1 occur: 0 for IndicatorDirectory through Tools, and 1 for Conditionals through
     * About.
     */
    int group;

    SettingsMenuItem(int iconRes, int titleRes, int group) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.group = group;
    }
}
