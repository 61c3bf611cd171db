/*
 * Checked exception UiUtils throws when reflective window or action bar calls fail.
 */
package ru.rallerel.ui;

public class UiException extends Exception {
	public UiException() {
		super();
	}

	public UiException(String msg, Throwable e) {
		super(msg, e);
	}
}
