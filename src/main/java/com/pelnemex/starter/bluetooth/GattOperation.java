package com.pelnemex.starter.bluetooth;

/**
 * Kinds of GATT step a queued request can wait on.
 */
enum GattOperation
{
    Scan, ConnectionState, ServiceDiscovery, CharacteristicRead, DescriptorWrite
}
