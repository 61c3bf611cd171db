/*
 * Lists the system-settings entries, each with an icon and a label resource. SystemAdministrator
 * declares 0 for its label and PreferredHomeScreen declares 0 for its icon. Ordinals index
 * SystemSettingsActivity.itemViews.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

enum SystemSettingsItem {
    NotificationAccess(R.drawable.notification, R.string.NotificationAccess),
    SystemAdministrator(R.drawable.screen_off, 0),
    PreferredHomeScreen(0, R.string.PreferredHomeScreen),
    Accessibility(R.drawable.window_selection, R.string.open_accessibility),
    Wallpapers(R.drawable.wallpaper, R.string.wallpaper_selection)
    ;
    SystemSettingsItem(int icon, int text) {
        this.iconRes = icon;
        this.labelRes = text;
    }
    
    int iconRes;
    
    int labelRes;
}
