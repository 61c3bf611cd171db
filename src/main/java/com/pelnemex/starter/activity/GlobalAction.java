/*
 * Catalogue of selectable global actions, each tying an icon drawable and a label string to an
 * optional KeyCode. Three entries carry no key, so callers must handle a null hardwareKey. Each
 * keyed entry has a Long twin that reuses the same key and icon with a different label, so the key
 * alone cannot tell the two apart.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.KeyCode;

public enum GlobalAction {

    /**
     * The first three entries pass null, so hardwareKey is null for them.
     */
    ShortScreenOff(R.drawable.short_screen_off, R.string.short_screen_off, null),
    ArmTwist(R.drawable.movement_rx, R.string.movement_rx, null),
    ArmUp(R.drawable.movement_ry, R.string.movement_ry, null),
    Back(R.drawable.button_back, R.string.back_press, com.pelnemex.starter.action.KeyCode.Back),
    Home(R.drawable.button_home, R.string.home_press, com.pelnemex.starter.action.KeyCode.Home),
    Menu(R.drawable.button_menu, R.string.menu_press, com.pelnemex.starter.action.KeyCode.Menu),
    VolumeUp(R.drawable.button_volume_up, R.string.volume_up_press, com.pelnemex.starter.action.KeyCode.VolumeUp),
    VolumeDown(R.drawable.button_volume_down, R.string.volume_down_press, com.pelnemex.starter.action.KeyCode.VolumeDown),
    VolumeMute(R.drawable.button_volume_mute, R.string.volume_mute_press, com.pelnemex.starter.action.KeyCode.VolumeMute),
    BackLong(R.drawable.button_back, R.string.back_press_long, com.pelnemex.starter.action.KeyCode.Back),
    HomeLong(R.drawable.button_home, R.string.home_press_long, com.pelnemex.starter.action.KeyCode.Home),
    MenuLong(R.drawable.button_menu, R.string.menu_press_long, com.pelnemex.starter.action.KeyCode.Menu),
    VolumeUpLong(R.drawable.button_volume_up, R.string.volume_up_press_long, com.pelnemex.starter.action.KeyCode.VolumeUp),
    VolumeDownLong(R.drawable.button_volume_down, R.string.volume_down_press_long, com.pelnemex.starter.action.KeyCode.VolumeDown),
    VolumeMuteLong(R.drawable.button_volume_mute, R.string.volume_mute_press_long, com.pelnemex.starter.action.KeyCode.VolumeMute);

    public final int iconRes;
    public final int labelRes;
    /**
     * Null for ShortScreenOff, ArmTwist and ArmUp; shared by each entry and its Long twin, so it
     * does not identify an entry uniquely.
     */
    public final KeyCode hardwareKey;

    GlobalAction(int iconRes, int labelRes, KeyCode hardwareKey) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.hardwareKey = hardwareKey;
    }
}
