/*
 * Runs a global action outside the main screen. It builds a KeyAction from the command's hardware
 * key and an ActionEntry from the action's type and value. It then passes both to
 * MainScreen.executeAction with the remaining arguments null.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.GlobalAction;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.activity.MainScreen;

class ScreenLauncher implements Runnable
{
	final Accessibility service;

	private final GlobalAction args;

	ScreenLauncher(Accessibility accessibility, GlobalAction action)
	{
		service = accessibility;
		args = action;
	}

	public void run()
	{
		KeyAction key = new KeyAction(args.command.hardwareKey);
		ActionEntry entry = new ActionEntry
		(
			key, args.action.type, args.action.value
		);

		MainScreen.executeAction(key, entry, null, null, null, null);
	}
}
