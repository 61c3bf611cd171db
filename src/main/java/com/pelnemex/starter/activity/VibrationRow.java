/*
 * Holds the two text fields of one vibration row, for the pattern and the duration.
 */
package com.pelnemex.starter.activity;

import android.widget.EditText;

class VibrationRow {
    EditText patternEdit;

    EditText durationEdit;
}
