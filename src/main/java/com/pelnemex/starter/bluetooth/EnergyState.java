package com.pelnemex.starter.bluetooth;

/**
 * Whether a Heart Rate Measurement carries the energy expended (flag bit 3).
 */
public enum EnergyState
{
    NotPresent, Present
}
