/*
 * Names the kinds of GATT steps: scan, connection state, service discovery, characteristic read,
 * descriptor write.
 */
package com.pelnemex.starter.bluetooth;

public enum GattOperation
{
    Scan, ConnectionState, ServiceDiscovery, CharacteristicRead, DescriptorWrite
}
