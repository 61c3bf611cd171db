package com.pelnemex.starter.bluetooth.le;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.bluetooth.ContactState;
import com.pelnemex.starter.bluetooth.DeviceRecord;
import com.pelnemex.starter.bluetooth.EnergyState;
import com.pelnemex.starter.bluetooth.GattOperation;
import com.pelnemex.starter.bluetooth.HrFormat;
import com.pelnemex.starter.bluetooth.OperationRequest;
import com.pelnemex.starter.bluetooth.RrIntervalState;
import com.pelnemex.starter.bluetooth.ValueHolder;
import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.battery.BhrsDeviceState;
import com.pelnemex.starter.state.battery.BhrsValues;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.rallerel.network.NetworkUtils;
import ru.rallerel.util.EventWaiter;
import ru.rallerel.util.WaitStatus;

/**
 * Heart rate sensor client over Bluetooth LE (API 18 on). connect() runs the steps on its own
 * thread, one GATT operation at a time: scan for a sensor offering the Heart Rate service, connect,
 * discover services, ask for measurement notifications, read the battery level. Each step goes to
 * the connection state; each measurement then goes to the bhrs values.
 */
@SuppressWarnings("deprecation")
public class BluetoothConnector extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback
{
    static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Milliseconds: the scan, and every other step
    private static final int SCAN_TIMEOUT = 10000;
    private static final int STEP_TIMEOUT = 10000;

    // OperationRequests waiting for their callback
    private final List requests = new ArrayList();
    // DeviceRecords of the sensors the scan found, with their signal strength
    private final List devices = new ArrayList();
    // GATT status of the last completed operation, set by the callbacks
    private final ValueHolder status = new ValueHolder(BluetoothGatt.GATT_SUCCESS);
    private BluetoothGatt gatt;

    /**
     * Starts connecting; with adapterOn a disabled Bluetooth adapter is switched on first.
     */
    public void connect(final boolean adapterOn)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                runConnection(adapterOn);
            }
        }, "HeartRateConnection").start();
    }

    void runConnection(boolean adapterOn)
    {
        BhrsDeviceState hrs = Application.globalState.environment.connectivity;
        BluetoothAdapter adapter = NetworkUtils.getBluetoothAdapter(Application.instance);
        disconnect();
        if (adapter == null)
            return;
        if (adapterOn && !adapter.isEnabled())
        {
            adapter.enable();
            for (int i = 0; i < STEP_TIMEOUT / 100 && !adapter.isEnabled(); i++)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }

        // The first sensor that answers ends the scan; of those found by then the strongest wins.
        synchronized (devices)
        {
            devices.clear();
        }
        OperationRequest request = expect(GattOperation.Scan, SCAN_TIMEOUT);
        adapter.startLeScan(new UUID[] { HEART_RATE_SERVICE }, this);
        await(request);
        adapter.stopLeScan(this);
        DeviceRecord nearest = null;
        synchronized (devices)
        {
            for (int i = 0; i < devices.size(); i++)
            {
                DeviceRecord record = (DeviceRecord) devices.get(i);
                if (nearest == null || record.value > nearest.value)
                    nearest = record;
            }
        }
        if (nearest == null)
            return;
        hrs.bhrsName.setValue(nearest.device.getName());
        hrs.bhrsSignalLevel.setValue(nearest.value);

        request = expect(GattOperation.ConnectionState, STEP_TIMEOUT);
        gatt = nearest.device.connectGatt(Application.instance, false, this);
        if (!await(request))
        {
            disconnect();
            return;
        }
        request = expect(GattOperation.ServiceDiscovery, STEP_TIMEOUT);
        if (!gatt.discoverServices() || !await(request) || gatt.getService(HEART_RATE_SERVICE) == null)
        {
            disconnect();
            return;
        }
        hrs.connectionState.setValue(HeartRateSensorState.ConnectingHrsServiceDiscovered);

        BluetoothGattCharacteristic measurement = gatt.getService(HEART_RATE_SERVICE).getCharacteristic(HEART_RATE_MEASUREMENT);
        BluetoothGattDescriptor config = measurement == null ? null : measurement.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (config == null)
        {
            hrs.connectionState.setValue(HeartRateSensorState.ConnectingNoDescriptorFound);
            return;
        }
        gatt.setCharacteristicNotification(measurement, true);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        request = expect(GattOperation.DescriptorWrite, STEP_TIMEOUT);
        hrs.connectionState.setValue(HeartRateSensorState.ConnectingNotificationRequestSent);
        if (!gatt.writeDescriptor(config) || !await(request))
        {
            hrs.connectionState.setValue(HeartRateSensorState.ConnectingNotificationRequestFailure);
            return;
        }
        hrs.connectionState.setValue(HeartRateSensorState.ConnectingNotificationRequestSuccess);

        BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
        BluetoothGattCharacteristic level = battery == null ? null : battery.getCharacteristic(BATTERY_LEVEL);
        request = expect(GattOperation.CharacteristicRead, STEP_TIMEOUT);
        if (level != null && gatt.readCharacteristic(level) && await(request))
        {
            hrs.bhrsBattery.setValue(level.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            hrs.connectionState.setValue(HeartRateSensorState.ConnectingBatteryReadSuccess);
        }
        else
        {
            drop(request);
            hrs.connectionState.setValue(HeartRateSensorState.ConnectingBatteryReadFailure);
        }
    }

    /**
     * Queues the request before its operation starts, so a quick callback is not missed.
     */
    private OperationRequest expect(GattOperation operation, int timeout)
    {
        OperationRequest request = new OperationRequest(operation, new EventWaiter(timeout, operation));
        synchronized (requests)
        {
            requests.add(request);
        }
        return request;
    }

    /**
     * True when the callback came in time and reported success.
     */
    private boolean await(OperationRequest request)
    {
        boolean success = request.request.waitFor(request.operation).status == WaitStatus.Success;
        drop(request);
        return success && status.value == BluetoothGatt.GATT_SUCCESS;
    }

    private void drop(OperationRequest request)
    {
        synchronized (requests)
        {
            requests.remove(request);
        }
    }

    private void complete(GattOperation operation, int gattStatus)
    {
        synchronized (requests)
        {
            status.value = gattStatus;
            for (int i = 0; i < requests.size(); i++)
            {
                OperationRequest request = (OperationRequest) requests.get(i);
                if (request.operation == operation)
                    request.request.signal(operation, null);
            }
        }
    }

    private void disconnect()
    {
        if (gatt != null)
        {
            gatt.close();
            gatt = null;
        }
        Application.globalState.environment.connectivity.connectionState.setValue(HeartRateSensorState.Disconnected);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        synchronized (devices)
        {
            devices.add(new DeviceRecord(device, rssi));
        }
        complete(GattOperation.Scan, BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState)
    {
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            complete(GattOperation.ConnectionState, gattStatus);
        }
        else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            Application.globalState.environment.connectivity.connectionState.setValue(HeartRateSensorState.Disconnected);
            // wakes a step still waiting, as failed
            complete(GattOperation.ConnectionState, BluetoothGatt.GATT_FAILURE);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus)
    {
        complete(GattOperation.ServiceDiscovery, gattStatus);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int gattStatus)
    {
        complete(GattOperation.CharacteristicRead, gattStatus);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int gattStatus)
    {
        complete(GattOperation.DescriptorWrite, gattStatus);
    }

    /**
     * Parses a Heart Rate Measurement: a flags byte, the rate (8 or 16 bits), the energy expended
     * (16 bits) when flagged, then RR intervals (16 bits each) to the end when flagged.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        if (!HEART_RATE_MEASUREMENT.equals(characteristic.getUuid()))
            return;
        BhrsValues values = Application.globalState.environment.connectivity.bhrs;
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int offset = 1;

        HrFormat format = (flags & 0x01) == 0 ? HrFormat.UINT8 : HrFormat.UINT16;
        int rate;
        if (format == HrFormat.UINT8)
        {
            rate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
            offset += 1;
        }
        else
        {
            rate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            offset += 2;
        }
        // bit 2: contact detection supported, bit 1: contact detected
        ContactState contact = (flags & 0x04) == 0 ? ContactState.NotSupported
                : (flags & 0x02) == 0 ? ContactState.ContactIsNotDetected : ContactState.ContactIsDetected;
        EnergyState energy = (flags & 0x08) == 0 ? EnergyState.NotPresent : EnergyState.Present;
        if (energy == EnergyState.Present)
        {
            values.bhrsEnergyExpended.setValue(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset));
            offset += 2;
        }
        RrIntervalState rrIntervals = (flags & 0x10) == 0 ? RrIntervalState.NotPresent : RrIntervalState.OneOrMorePresent;

        values.bhrsValueFormat.setValue(format);
        values.bhrsContactStatus.setValue(contact);
        values.bhrsEnergyExpendedStatus.setValue(energy);
        values.bhrsRrIntervalStatus.setValue(rrIntervals);
        values.bhrsRrIntervalNumber.setValue(rrIntervals == RrIntervalState.NotPresent ? 0 : (characteristic.getValue().length - offset) / 2);
        values.bhrsRate.setValue(rate);
        Application.globalState.environment.connectivity.connectionState.setValue(HeartRateSensorState.ConnectedNotificationReceived);
    }
}
