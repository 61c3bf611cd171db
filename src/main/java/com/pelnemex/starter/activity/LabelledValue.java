/*
 * Pairs a string resource id with a plain text value and has no behavior.
 */
package com.pelnemex.starter.activity;

class LabelledValue {
    int textRes;

    String text;
}
