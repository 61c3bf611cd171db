package com.pelnemex.starter.bluetooth;

/**
 * Size of the heart rate value in a Heart Rate Measurement (flag bit 0).
 */
public enum HrFormat
{
    UINT8, UINT16
}
