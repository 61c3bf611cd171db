package com.pelnemex.starter.support;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The spoken time phrase: its parts in the order chosen by the user, each marked as spoken or
 * not. Stored as "Name=1" or "Name=0" per part, joined by commas, e.g.
 * "HourValue=1,HourWord=1,MinuteValue=1,MinuteWord=0,...".
 */
public class TimePhraseBuilder {

	/**
	 * Writes the parts in the given order with their checked flags.
	 */
	public static String encodePhrase(TimeWordId[] parts, boolean[] checked) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				result.append(',');
			result.append(parts[i].name()).append('=').append(checked[i] ? '1' : '0');
		}
		return result.toString();
	}

	/**
	 * Fills both arrays from the stored phrase. With nothing stored, the parts come in declaration
	 * order and hours and minutes with their words are spoken.
	 */
	public static void decodePhrase(String phrase, TimeWordId[] parts, boolean[] checked) {
		if (phrase == null) {
			TimeWordId[] all = TimeWordId.values();
			for (int i = 0; i < all.length; i++) {
				parts[i] = all[i];
				checked[i] = i <= TimeWordId.MinuteWord.ordinal();
			}
			return;
		}
		String[] items = phrase.split(",");
		for (int i = 0; i < items.length; i++) {
			int eq = items[i].indexOf('=');
			parts[i] = TimeWordId.valueOf(items[i].substring(0, eq));
			checked[i] = items[i].charAt(eq + 1) == '1';
		}
	}

	/**
	 * Joins the words of the given parts with spaces. The meridiem is spoken only in 12-hour mode,
	 * where hour 0 is said as 12.
	 */
	public static String buildPhrase(Calendar cal, boolean use24h, TimeWordId[] parts) {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance();
		StringBuilder result = new StringBuilder();
		for (TimeWordId part : parts) {
			String word;
			switch (part) {
			case HourValue:
				int hour = use24h ? cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR);
				word = String.valueOf(!use24h && hour == 0 ? 12 : hour);
				break;
			case HourWord:
				word = Application.instance.getString(R.string.hours);
				break;
			case MinuteValue:
				word = String.valueOf(cal.get(Calendar.MINUTE));
				break;
			case MinuteWord:
				word = Application.instance.getString(R.string.minutes);
				break;
			case Meridiem:
				word = use24h ? null : symbols.getAmPmStrings()[cal.get(Calendar.AM_PM)];
				break;
			case WeekDay:
				word = symbols.getWeekdays()[cal.get(Calendar.DAY_OF_WEEK)];
				break;
			case MonthDay:
				word = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
				break;
			case Month:
			default:
				word = symbols.getMonths()[cal.get(Calendar.MONTH)];
				break;
			}
			if (word == null)
				continue;
			if (result.length() > 0)
				result.append(' ');
			result.append(word);
		}
		return result.toString();
	}
}
