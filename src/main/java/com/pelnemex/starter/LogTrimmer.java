/*
 * Runs forever on its own thread. Every five seconds it trims the Accessibility event logs to
 * their newest 100 entries. The class-name and package-name lists are kept aligned by index, and
 * both are changed while the class-name list is locked.
 */
package com.pelnemex.starter;

class LogTrimmer implements Runnable
{
	final Accessibility service;

	LogTrimmer(Accessibility accessibility)
	{
		service = accessibility;
	}

	public void run()
	{
		while(true)
		{
			synchronized(this)
			{
				try
				{
					// A notify on this object wakes the thread early; an interrupt is swallowed
					// and the loop carries on.
					wait(5000);
				}
				catch(InterruptedException exception)
				{}
			}

			synchronized(Accessibility.eventClassNames)
			{
				// Keep only the last 100 entries
				if(Accessibility.eventClassNames.size() > 100)
				{
					int size = Accessibility.eventClassNames.size();
					int source = 0;
					int target = 0;

					// Shifts the newest 100 entries to the front; for size 130, indices 30 to 129
					// move to 0 to 99. The tail is then removed from the end.
					for(source = size - 100; source < size; source++, target++)
					{
						Accessibility.eventClassNames.set
						(
							target,
							Accessibility.eventClassNames.get(source)
						);

						Accessibility.eventPackageNames.set
						(
							target,
							Accessibility.eventPackageNames.get(source)
						);
					}

					for(source = Accessibility.eventClassNames.size() - 1;
						source >= 100; source--
					)
					{
						Accessibility.eventClassNames.remove(source);
						Accessibility.eventPackageNames.remove(source);
					}
				}
			}
		}
	}
}
