package com.pelnemex.starter;

/**
 * Result a processor gives after handling a sensor event.
 */
public enum ReadStatus
{
	MoreData,
	Wait
}
