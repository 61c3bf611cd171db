/*
 * Collects every permission whose flag at the same index in granted is false and asks the activity
 * for all of them in one call with request code 1. Nothing is requested when all are granted.
 * permissions must be at least as long as granted.
 */
package com.pelnemex.starter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class PermissionRequestTask implements Runnable
{
	private final boolean[] granted;
	private final String[] permissions;
	private final Activity activity;

	PermissionRequestTask
	(boolean[] grantedFlags, String[] permissionNames, Activity owner)
	{
		granted = grantedFlags;
		permissions = permissionNames;
		activity = owner;
	}

	public void run()
	{
		List<String> missing = new ArrayList<>();

		for(int index = 0; index < granted.length; index++)
		{
			if(!granted[index])
			{
				missing.add(permissions[index]);
			}
		}

		if(missing.size() > 0)
		{
			activity.requestPermissions
			(
				missing.toArray(new String[missing.size()]),
				1
			);
		}
	}
}
