/*
 * Pairs a Bluetooth device with an int value; both fields are public and mutable.
 */
package com.pelnemex.starter.bluetooth;

import android.bluetooth.BluetoothDevice;

public class DeviceRecord
{
    public BluetoothDevice device;

    public int value;

    public DeviceRecord(BluetoothDevice device, int value)
    {
        this.device = device;
        this.value = value;
    }
}
