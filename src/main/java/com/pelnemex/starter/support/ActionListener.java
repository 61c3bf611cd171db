/*
 * Callback that receives the enum constant whose scheduled alarm fired.
 */
package com.pelnemex.starter.support;

public interface ActionListener {
	void onAction(Enum action);
}
