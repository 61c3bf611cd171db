/*
 * Reloads the application's indicators and, only when notify was requested, then passes the
 * callback to the main thread.
 */
package com.pelnemex.starter;

class ApplicationTask implements Runnable
{
	final Application application;

	private final boolean notify;
	private final Runnable callback;

	ApplicationTask(Application owner, boolean shouldNotify, Runnable task)
	{
		application = owner;
		notify = shouldNotify;
		callback = task;
	}

	public void run()
	{
		application.loadIndicators();

		if(notify)
		{
			Application.instance.runOnMainThread(callback);
		}
	}
}
