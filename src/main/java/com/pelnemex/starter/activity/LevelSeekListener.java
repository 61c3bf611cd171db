/*
 * Seek bar listener that writes user drags into the shared LevelActivity.levelSetting and
 * refreshes an icon from it.
 */
package com.pelnemex.starter.activity;

import android.widget.ImageView;
import android.widget.SeekBar;

class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final ImageView iconView;
    final LevelActivity activity;

    LevelSeekListener(final LevelActivity levelActivity, final ImageView iconView) {
        this.activity = levelActivity;
        this.iconView = iconView;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // Only changes made by the user are applied; progress set from code arrives with b false
        // and is ignored, so positioning the bar does not write the value back.
        if (b) {
            LevelActivity.levelSetting.setVolume(n, true);
            // The drawable is chosen from getLevel after setVolume, so it reflects the value just
            // stored.
            this.iconView.setImageDrawable(ThemedActivity.getDrawableCompat(activity.getResources(), LevelActivity.levelSetting.getLevel()));
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
