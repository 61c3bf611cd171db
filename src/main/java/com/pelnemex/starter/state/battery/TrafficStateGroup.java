/*
 * Tracks radio switch states and mobile-data byte counters under one group state. The constructor
 * sets every switch to Off and every counter to 0, then takes a first traffic reading. When
 * Android logging is available, it also creates a RadioStateUpdater with timeout 1000 and resumes
 * it, so that updateTraffic is called repeatedly. updateTraffic reads the TrafficStats mobile
 * totals and writes both the totals and the deltas since the last reset. It then notifies the rx
 * or tx listener list for each counter that changed. resetCounters moves the baseline to the
 * current totals.
 */
package com.pelnemex.starter.state.battery;

import android.net.TrafficStats;

import com.pelnemex.starter.state.AirplaneModeState;
import com.pelnemex.starter.state.ApplicationState;
import com.pelnemex.starter.state.BluetoothState;
import com.pelnemex.starter.state.GpsState;
import com.pelnemex.starter.state.WifiState;
import com.pelnemex.starter.state.base.ListState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;
import com.pelnemex.starter.state.base.SwitchState;
import com.pelnemex.starter.support.PeriodicUpdater;
import ru.rallerel.util.SimpleLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrafficStateGroup extends ObservableState {

    /**
     * The two received counters share one listener list and the two sent counters share the other.
     * updateTraffic and resetCounters iterate these lists directly to send notifications.
     */
    protected List rxListeners = new ArrayList();
    protected List txListeners = new ArrayList();

    public SwitchState bluetoothState = new SwitchState(StateKey.BluetoothState);
    public SwitchState wifiState = new SwitchState(StateKey.WiFiState);
    public SwitchState gpsState = new SwitchState(StateKey.GPS);
    public SwitchState mobileDataState = new SwitchState(StateKey.MobileData);
    public SwitchState airplaneModeState = new SwitchState(StateKey.AirplaneMode);

    public GsmState stateSource = new GsmState();

    /**
     * Field initializers run in textual order, so the listener lists must stay declared above
     * these counters, or null lists would be passed in.
     */
    public ListState bytesReceivedSinceReset = new ListState(StateKey.BytesReceivedSinceReset, rxListeners);
    public ListState bytesSentSinceReset = new ListState(StateKey.BytesSentSinceReset, txListeners);
    public ListState bytesReceived = new ListState(StateKey.BytesReceived, rxListeners);
    public ListState bytesSent = new ListState(StateKey.BytesSent, txListeners);

    private PeriodicUpdater updater;

    /**
     * Baseline totals captured by resetCounters. They are 0 until the first reset, so until then
     * the since-reset counters equal the totals.
     */
    private long baseRxBytes;
    private long baseTxBytes;

    public TrafficStateGroup() {
        super(StateKey.Group);

        bluetoothState.setValue(OnOff.Off);
        wifiState.setValue(OnOff.Off);
        gpsState.setValue(OnOff.Off);
        mobileDataState.setValue(OnOff.Off);
        airplaneModeState.setValue(OnOff.Off);

        // These counters are seeded with 0L because updateTraffic skips any counter whose current
        // value is null.
        bytesReceivedSinceReset.setValue(0L);
        bytesSentSinceReset.setValue(0L);
        bytesReceived.setValue(0L);
        bytesSent.setValue(0L);

        // This reading fills the counters from the platform before any periodic update; off
        // Android it returns immediately and the zeros stay.
        updateTraffic();

        if (SimpleLogger.ANDROID_LOG_AVAILABLE) {
            updater = new RadioStateUpdater(this, 1000, "RadioStateUpdater");
        }

        // The updater exists only under this same flag, so this check keeps resume from being
        // called on null.
        if (SimpleLogger.ANDROID_LOG_AVAILABLE) {
            updater.resume();
        }
    }

    /**
     * Until this runs, every switch keeps the Off value set in the constructor; each switch is
     * given a newly built source here.
     */
    public void init() {
        airplaneModeState.setFromSource(new AirplaneModeState());
        bluetoothState.setFromSource(new BluetoothState(null));
        gpsState.setFromSource(new GpsState());
        mobileDataState.setFromSource(new ApplicationState());
        wifiState.setFromSource(new WifiState(null));
    }

    /**
     * Called from the constructor and from RadioStateUpdater on each tick.
     */
    final void updateTraffic() {
        if (!SimpleLogger.ANDROID_LOG_AVAILABLE) {
            return;
        }

        long totalRx = TrafficStats.getMobileRxBytes();
        long totalTx = TrafficStats.getMobileTxBytes();

        // entries 0 and 1 are received counters, 2 and 3 sent counters
        ListState[] destination = {bytesReceived, bytesReceivedSinceReset, bytesSent, bytesSentSinceReset};
        // Example: with a total received of 5000 and a baseRxBytes of 3000, the received
        // since-reset counter becomes 2000.
        long[] source = {totalRx, totalRx - baseRxBytes, totalTx, totalTx - baseTxBytes};

        for (int i = 0; i < destination.length; i++) {
            Long oldValue = (Long) destination[i].readValue();
            Long newValue = source[i];
            // Only counters whose value actually changed are written and announced, so a tick with
            // unchanged totals notifies no one.
            if (oldValue != null && newValue != null && !oldValue.equals(newValue)) {
                destination[i].setValue(newValue);
                // Relies on the index split noted above; reordering either array would send
                // notifications to the wrong listener list.
                if (i < 2) {
                    for (Iterator iterator = rxListeners.iterator(); iterator.hasNext(); ) {
                        StateListener listener = (StateListener) iterator.next();
                        listener.onStateChanged(destination[i].getKey());
                    }
                } else {
                    for (Iterator iterator = txListeners.iterator(); iterator.hasNext(); ) {
                        StateListener listener = (StateListener) iterator.next();
                        listener.onStateChanged(destination[i].getKey());
                    }
                }
            }
        }
    }

    /**
     * The cumulative totals are left untouched; only the since-reset pair is zeroed. Later
     * updateTraffic calls measure from the new baseline.
     */
    public void resetCounters() {
        baseRxBytes = TrafficStats.getMobileRxBytes();
        baseTxBytes = TrafficStats.getMobileTxBytes();

        bytesReceivedSinceReset.setValue(0L);
        bytesSentSinceReset.setValue(0L);

        // Both lists are notified unconditionally, even if the counters were already zero, because
        // this bypasses the change check in updateTraffic.
        for (Iterator rxIterator = rxListeners.iterator(); rxIterator.hasNext(); ) {
            StateListener listener = (StateListener) rxIterator.next();
            listener.onStateChanged(StateKey.BytesReceivedSinceReset);
        }

        for (Iterator txIterator = txListeners.iterator(); txIterator.hasNext(); ) {
            StateListener listener = (StateListener) txIterator.next();
            listener.onStateChanged(StateKey.BytesSentSinceReset);
        }
    }
}
