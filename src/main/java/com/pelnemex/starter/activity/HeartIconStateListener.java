package com.pelnemex.starter.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.res.Resources;
import android.widget.ImageView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import ru.rallerel.network.NetworkUtils;

/**
 * Updates the heart rate sensor icon when Bluetooth is switched: grey while the adapter is off,
 * otherwise the icon of the sensor's connection stage.
 */
class HeartIconStateListener implements StateListener {
    final BasePanelActivity activity;
    private final ImageView iconView;
    private final Resources resources;

    HeartIconStateListener(BasePanelActivity activity, ImageView iconView, Resources resources) {
        this.activity = activity;
        this.iconView = iconView;
        this.resources = resources;
    }

    @Override
    public void onStateChanged(StateKey stateKey) {
        BluetoothAdapter adapter = NetworkUtils.getBluetoothAdapter(activity);
        HeartRateSensorState state = (HeartRateSensorState) Application.globalState.environment.connectivity.connectionState.readValue();
        int iconRes = adapter == null || !adapter.isEnabled() || state == null ? R.drawable.heart_grey : state.iconRes;
        iconView.setImageDrawable(ThemedActivity.getDrawableCompat(resources, iconRes));
    }
}
