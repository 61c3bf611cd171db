package com.pelnemex.starter.state.battery;

/**
 * One battery reading: charge level code, time in milliseconds, and whether charging was on.
 */
class Sample {
    public int code; // код уровня заряда
    public long timeMillis; // абсолютное время
    public boolean enabled; // признак включенности зарядки

    public Sample(int c, long t, boolean e) {
        code = c;
        timeMillis = t;
        enabled = e;
    }
}
