package com.pelnemex.starter.activity;

import android.content.res.Resources;
import android.widget.ImageView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

/**
 * Shows the icon of the heart rate sensor's connection stage whenever the stage changes.
 */
class IconStateListener implements StateListener {
    final BasePanelActivity activity;
    private final ImageView iconView;
    private final Resources resources;

    IconStateListener(BasePanelActivity activity, ImageView iconView, Resources resources) {
        this.activity = activity;
        this.iconView = iconView;
        this.resources = resources;
    }

    @Override
    public void onStateChanged(StateKey stateKey) {
        HeartRateSensorState state = (HeartRateSensorState) Application.globalState.environment.connectivity.connectionState.readValue();
        if (state != null) {
            iconView.setImageDrawable(ThemedActivity.getDrawableCompat(resources, state.iconRes));
        }
    }
}
