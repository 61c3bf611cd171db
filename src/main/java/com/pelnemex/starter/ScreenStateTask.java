/*
 * Passes a fixed on/off flag to ActivityUtils.setScreenOn when run.
 */
package com.pelnemex.starter;

class ScreenStateTask implements Runnable
{
	private final boolean enabled;

	ScreenStateTask(boolean value)
	{
		enabled = value;
	}

	public void run()
	{
		ActivityUtils.setScreenOn(enabled);
	}
}
