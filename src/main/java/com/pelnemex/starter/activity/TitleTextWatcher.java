/*
 * Text watcher that mirrors the info item editor's title input into its preview text view as the
 * user types.
 */
package com.pelnemex.starter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TitleTextWatcher implements TextWatcher {
    final InfoItemActivity activity;

    TitleTextWatcher(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Reads the full text from textInput rather than using the passed charSequence, and
        // replaces the preview text on every change.
        activity.textView.setText(activity.textInput.getText().toString());
    }
}
