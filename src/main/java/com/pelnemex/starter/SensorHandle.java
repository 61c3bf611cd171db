/*
 * Pairs a SensorProcessor with a registered flag; two handles are equal only when they hold the
 * same processor instance.
 */
package com.pelnemex.starter;

class SensorHandle
{
	SensorProcessor sensor;

	boolean registered;

	public SensorHandle(SensorProcessor processor)
	{
		sensor = processor;
	}

	public boolean equals(Object other)
	{
		return other instanceof SensorHandle &&
		((SensorHandle) other).sensor == sensor;
	}
}
