/*
 * Callback contract with one method for confirming and one for cancelling.
 */
package com.pelnemex.starter.activity;

public interface ButtonCallback
{
    void onConfirm();

    void onCancel();
}
