/*
 * Computes sunrise and sunset for a Calendar date and a position as minutes after local midnight,
 * using the Calendar's zone and daylight-saving offsets. The constructor turns the date into a
 * Julian day number and then Julian centuries, and takes the equation of time and solar
 * declination from the static helper chain. It then solves the hour angle at which the sun's
 * centre is 0.833 degrees below the horizon. The getters split the minute counts into hours and
 * minutes.
 */
package com.pelnemex.starter.support;

import java.util.Calendar;

public class SunTimes {
	public double sunrise;
	public double sunset;
	public int julianDay;

	public SunTimes(Calendar date, double latitude, double longitude) {
		// The offsets are milliseconds; dividing by 1000 and 60 gives minutes, so UTC+3 without
		// daylight saving gives 180.
		int tz = (int) (date.get(Calendar.ZONE_OFFSET) + date
				.get(Calendar.DST_OFFSET)) / 1000 / 60;

		julianDay = (int) julianDay(date);
		double t = (julianDay - 2451545.0) / 36525.0;
		double e = equationOfTime(t);
		double d = solarDeclination(t);

		// Where the sun does not cross that horizon, the acos argument leaves [-1, 1], so h,
		// sunrise and sunset become NaN and the getters return 0.
		double h = Math.acos((Math.cos(toRadians(90.833)) - Math
				.sin(toRadians(latitude)) * Math.sin(toRadians(d)))
				/ Math.cos(toRadians(latitude)) / Math.cos(toRadians(d)));

		// 720 minutes is solar noon at longitude 0, and each degree east is 4 minutes earlier.
		// With longitude 30, h 90 degrees, e 0 and tz 180: sunrise is 720 - 480 + 180 = 420 (7:00)
		// and sunset is 720 + 240 + 180 = 1140 (19:00).
		sunrise = 720 - (longitude + toDegrees(h)) * 4 - e + tz;
		sunset = 720 - (longitude - toDegrees(h)) * 4 - e + tz;
	}
	
	@Override
	public String toString() {
		// Minutes are not zero-padded: 420 and 1140 give "7:0 - 19:0".
		return getSunriseHour() + ":" + getSunriseMinute() + " - "
				+ getSunsetHour()  + ":" + getSunsetMinute();
	}
	
	public int getSunriseHour() {
		return (int) (sunrise / 60);
	}
	public int getSunriseMinute() {
		return (int)Math.round(sunrise - getSunriseHour()*60);
	}
	public int getSunsetHour() {
		return (int) (sunset / 60);
	}
	public int getSunsetMinute() {
		return (int)Math.round(sunset - getSunsetHour()*60);
	}
	
	private static double toRadians(double deg) {
		return Math.PI * deg / 180.0;
	}

	private static double toDegrees(double rad) {
		return 180.0 * rad / Math.PI;
	}

	public static int julianDay(Calendar gc) {
		int year = gc.get(Calendar.YEAR);
		int month = 1 + gc.get(Calendar.MONTH);
		int day = gc.get(Calendar.DATE);

		// a is 1 for January and February, moving them to the end of the previous year so that
		// March is m 0 and January m 10. (153m+2)/5 counts the days of the preceding months, and
		// the y terms add the leap days.
		int a = (14 - month) / 12;
		int y = year + 4800 - a;
		int m = month + 12 * a - 3;

		return day + (153 * m + 2) / 5 + y * 365 + y / 4 - y / 100 + y / 400
				- 32045;
	}

	public static double equationOfTime(double jc) {
		double epsilon = correctedObliquity(jc);
		double l0 = meanLongitude(jc);
		double e = eccentricity(jc);
		double m = meanAnomaly(jc);

		double y = Math.tan(degreesToRadians(epsilon) / 2.0);
		y = y * y;

		double sin2l0 = Math.sin(2.0 * degreesToRadians(l0));
		double sinm = Math.sin(degreesToRadians(m));
		double cos2l0 = Math.cos(2.0 * degreesToRadians(l0));
		double sin4l0 = Math.sin(4.0 * degreesToRadians(l0));
		double sin2m = Math.sin(2.0 * degreesToRadians(m));

		double eot = y * sin2l0 - 2.0 * e * sinm + 4.0 * e * y * sinm * cos2l0
				- 0.5 * y * y * sin4l0 - 1.25 * e * e * sin2m;

		// Degrees of Earth rotation times 4 give minutes of time.
		return radiansToDegrees(eot) * 4.0;
	}

	public static double correctedObliquity(double jc) {
		double e0 = meanObliquity(jc);
		double omega = 125.04 - 1934.136 * jc;
		return e0 + 0.00256 * Math.cos(degreesToRadians(omega));
	}

	public static double meanObliquity(double julianCenturies) {
		double seconds = 21.448 - julianCenturies
				* (46.8150 + julianCenturies
						* (0.00059 - julianCenturies * (0.001813)));
		// Adds the arcseconds to 23 degrees 26 minutes and converts the result to degrees.
		return 23.0 + (26.0 + (seconds / 60.0)) / 60.0;
	}

	public static double meanLongitude(double jc) {
		double l0 = 280.46646 + jc * (36000.76983 + 0.0003032 * jc);

		// ensure initial value between 0 and 360
		while (l0 > 360.0) {
			l0 -= 360.0;
		}
		while (l0 < 0.0) {
			l0 += 360.0;
		}

		return l0;
	}

	public static double eccentricity(double jc) {
		return 0.016708634 - jc * (0.000042037 + 0.0000001267 * jc);
	}

	public static double meanAnomaly(double jc) {
		return 357.52911 + jc * (35999.05029 - 0.0001537 * jc);
	}

	public static double solarDeclination(double jc) {
		double e = correctedObliquity(jc);
		double lambda = apparentLongitude(jc);

		double sint = Math.sin(degreesToRadians(e))
				* Math.sin(degreesToRadians(lambda));
		return radiansToDegrees(Math.asin(sint));
	}

	public static double apparentLongitude(double jc) {
		double theta = trueLongitude(jc);
		double omega = 125.04 - 1934.136 * jc;
		double lambda = theta - 0.00569 - 0.00478
				* Math.sin(degreesToRadians(omega));
		return lambda;
	}

	public static double trueLongitude(double jc) {
		double l0 = meanLongitude(jc);
		double c = equationOfCenter(jc);
		return l0 + c;
	}

	public static double equationOfCenter(double jc) {
		double m = degreesToRadians(meanAnomaly(jc));
		double c = Math.sin(m)
				* (1.914602 - jc * (0.004817 + 0.000014 * jc));
		c += Math.sin(m + m) * (0.019993 - 0.000101 * jc);
		c += Math.sin(m + m + m) * 0.000289;
		return c;
	}

	public static double radiansToDegrees(double rad) {
		return 180.0 * rad / Math.PI;
	}

	public static double degreesToRadians(double deg) {
		return Math.PI * deg / 180.0;
	}
}
