/*
 * Orders TimerAction values by their enum declaration order; the owning task is kept but never
 * read here.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.activity.TimerAction;

import java.util.Comparator;

class ActionOrdinalComparator implements Comparator
{
	final TimerActionTask owner;

	ActionOrdinalComparator(TimerActionTask task)
	{
		owner = task;
	}

	public int compare(Object first, Object second)
	{
		return compareByOrdinal((TimerAction) first, (TimerAction) second);
	}

	public int compareByOrdinal(TimerAction first, TimerAction second)
	{
		// The ordinal difference is negative when first is declared earlier, so a sort puts
		// actions in enum order.
		return first.ordinal() - second.ordinal();
	}
}
