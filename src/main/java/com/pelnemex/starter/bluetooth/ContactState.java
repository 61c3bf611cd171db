package com.pelnemex.starter.bluetooth;

/**
 * Sensor contact status of a Heart Rate Measurement (flag bits 1 and 2).
 */
public enum ContactState
{
    NotSupported, ContactIsNotDetected, ContactIsDetected
}
