package com.pelnemex.starter.bluetooth;

/**
 * Whether a Heart Rate Measurement carries RR intervals (flag bit 4).
 */
public enum RrIntervalState
{
    NotPresent, OneOrMorePresent
}
