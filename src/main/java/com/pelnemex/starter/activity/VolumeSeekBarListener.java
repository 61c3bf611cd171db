package com.pelnemex.starter.activity;

import android.widget.SeekBar;

/**
 * Sets the volume of the stream as the user drags the panel's sound slider.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ItemViewFactory factory;
    private final int stream;

    VolumeSeekBarListener(ItemViewFactory factory, int stream) {
        this.factory = factory;
        this.stream = stream;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            factory.audioManager.setStreamVolume(stream, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
