/*
 * Mutable record of one track sample filled by the constructor. KmlExporter reads its position,
 * heart rate, cadence, calories, speed, altitude and time.
 */
package com.pelnemex.starter.support;

public class TrackPoint{
	public float latitude;//44.12345	
	public float longitude;
	public int cadence;
	public int heartRate;
	public int calories;
	public float speed;
	public float altitude;
	public long timeMillis;
	
	public TrackPoint(float latitude, float longitude, int cadence, int heartRate, int calories, float speed, float altitude, long timeMillis){
		this.latitude = latitude;
		this.longitude = longitude;
		this.cadence = cadence;
		this.heartRate = heartRate;
		this.calories = calories;
		this.speed = speed;
		this.altitude = altitude;
		this.timeMillis = timeMillis;
	}
}
