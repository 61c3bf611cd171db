/*
 * Pairs a rule with its last result, which is null until first evaluated.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.action.Rule;

class MonitoredAction {
	
	Boolean lastResult;
	Rule action;

	public MonitoredAction(Rule a) {
		this.action = a;
	}
	
}
