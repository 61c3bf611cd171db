/*
 * Orders package infos by their shared user id strings in natural string order; both packages must
 * have a shared user id set, since the strings are compared directly.
 */
package com.pelnemex.starter.activity;

import android.content.pm.PackageInfo;

import java.util.Comparator;

class SharedUserIdComparator implements Comparator<PackageInfo>
{
	@Override
	public int compare(PackageInfo package1, PackageInfo package2)
	{
		return compareSharedUserIds(package1, package2);
	}

	public int compareSharedUserIds(PackageInfo package1, PackageInfo package2)
	{
		return package1.sharedUserId.compareTo(package2.sharedUserId);
	}
}
