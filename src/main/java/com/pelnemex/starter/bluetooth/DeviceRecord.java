package com.pelnemex.starter.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs a Bluetooth device with an int reading taken for it.
 */
class DeviceRecord
{
    BluetoothDevice device;

    int value;

    DeviceRecord(BluetoothDevice device, int value)
    {
        this.device = device;
        this.value = value;
    }
}
