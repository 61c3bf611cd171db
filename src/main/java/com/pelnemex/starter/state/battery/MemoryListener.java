/*
 * On each notification, stores the runtime's total heap size in whole megabytes into the owner's
 * used memory value.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class MemoryListener implements StateListener {
	final MemoryState owner;

	MemoryListener(MemoryState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		owner.usedMemory.setValue((int) (Runtime.getRuntime().totalMemory() / 1024 / 1024));
	}
}
