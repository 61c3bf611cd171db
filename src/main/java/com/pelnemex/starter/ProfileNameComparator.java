/*
 * Sorts profiles by their file names, with profiles that have no file placed after those that have
 * one.
 */
package com.pelnemex.starter;

import java.util.Comparator;

class ProfileNameComparator implements Comparator
{
	final Application application;

	ProfileNameComparator(Application owner)
	{
		application = owner;
	}

	public int compare(Object first, Object second)
	{
		return compareByName((FileProfile) first, (FileProfile) second);
	}

	public int compareByName(FileProfile first, FileProfile second)
	{
		// This is checked before second, so two profiles without files compare as 1 rather than 0.
		if(first.file == null)
		{
			return 1;
		}

		if(second.file == null)
		{
			return -1;
		}

		return first.file.getName().compareTo(second.file.getName());
	}
}
