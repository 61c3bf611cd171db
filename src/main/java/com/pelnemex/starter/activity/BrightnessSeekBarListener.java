package com.pelnemex.starter.activity;

import android.widget.SeekBar;

import com.pelnemex.starter.alarm.BrightnessController;

/**
 * Sets the screen brightness, in percent, as the user drags the panel's brightness slider.
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ItemViewFactory factory;

    BrightnessSeekBarListener(ItemViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            new BrightnessController().setVolume(progress, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
