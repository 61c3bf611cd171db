/*
 * Output targets for a TextTemplate, each with a name resource; TextTemplate writes and reads the
 * constant's name().
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum SpeakTarget {
    Speaker(R.string.speakTextSpeaker),
    MessageBox(R.string.speakTextMessageBox),
    Toast(R.string.speakTextToast);

    SpeakTarget(int nameRes) {
        this.nameRes = nameRes;
    }

    public final int nameRes;
}
