/*
 * Lists the text alignments, each holding the string resource id of its label.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum Align {
	Center(R.string.alignCenter),
	Left(R.string.alignLeft),
	Right(R.string.alignRight)
	;
	
	public final int labelRes;
	
	private Align(int labelRes) {
		this.labelRes = labelRes;
	}
}
