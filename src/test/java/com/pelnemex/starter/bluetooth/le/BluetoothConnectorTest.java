package com.pelnemex.starter.bluetooth.le;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.bluetooth.ContactState;
import com.pelnemex.starter.bluetooth.EnergyState;
import com.pelnemex.starter.bluetooth.HrFormat;
import com.pelnemex.starter.bluetooth.RrIntervalState;
import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.battery.BhrsValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectorTest {

    private static void notify(BluetoothConnector connector, int... bytes) {
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
                BluetoothConnector.HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            value[i] = (byte) bytes[i];
        measurement.setValue(value);
        connector.onCharacteristicChanged(null, measurement);
    }

    @Test
    public void measurementFlagsSelectTheFieldsThatFollow() {
        StartedApplication.get();
        BluetoothConnector connector = new BluetoothConnector();
        BhrsValues bhrs = Application.globalState.environment.connectivity.bhrs;

        // 16-bit rate 300, contact detected, energy 1234 kJ, two RR intervals
        notify(connector, 0x1f, 0x2c, 0x01, 0xd2, 0x04, 0x00, 0x04, 0x10, 0x04);
        assertEquals(HrFormat.UINT16, bhrs.bhrsValueFormat.readValue());
        assertEquals(300, bhrs.bhrsRate.readValue());
        assertEquals(ContactState.ContactIsDetected, bhrs.bhrsContactStatus.readValue());
        assertEquals(EnergyState.Present, bhrs.bhrsEnergyExpendedStatus.readValue());
        assertEquals(1234, bhrs.bhrsEnergyExpended.readValue());
        assertEquals(RrIntervalState.OneOrMorePresent, bhrs.bhrsRrIntervalStatus.readValue());
        assertEquals(2, bhrs.bhrsRrIntervalNumber.readValue());
        assertEquals(HeartRateSensorState.ConnectedNotificationReceived,
                Application.globalState.environment.connectivity.connectionState.readValue());

        // 8-bit rate 65, contact supported but lost, nothing else
        notify(connector, 0x04, 65);
        assertEquals(HrFormat.UINT8, bhrs.bhrsValueFormat.readValue());
        assertEquals(65, bhrs.bhrsRate.readValue());
        assertEquals(ContactState.ContactIsNotDetected, bhrs.bhrsContactStatus.readValue());
        assertEquals(EnergyState.NotPresent, bhrs.bhrsEnergyExpendedStatus.readValue());
        assertEquals(RrIntervalState.NotPresent, bhrs.bhrsRrIntervalStatus.readValue());
        assertEquals(0, bhrs.bhrsRrIntervalNumber.readValue());

        // contact detection not supported
        notify(connector, 0x00, 70);
        assertEquals(ContactState.NotSupported, bhrs.bhrsContactStatus.readValue());
    }
}
