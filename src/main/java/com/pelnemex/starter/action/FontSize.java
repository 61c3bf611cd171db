/*
 * Lists the font size choices, each holding the string resource id of its label.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum FontSize {
	Small(R.string.fontSmall),
	Big(R.string.fontBig),
	None(R.string.fontNone)
	;
	
	public final int labelRes;
	
	private FontSize(int labelRes) {
		this.labelRes = labelRes;
	}
}
