/*
 * Holds text styling for an info item and parses it from the item's underscore-separated value:
 * font size, font color, optional back color, new-line flag, bold, italic, alignment and optional
 * extra text. The parser accepts both forms of the third field. A true or false there means the
 * back color was omitted, so it keeps its default of 1. toString always writes the back color, so
 * its output takes the longer form.
 */
package com.pelnemex.starter.action;

public class InfoStyle {

	public float fontSize;
	public int fontColor;
	public int backColor = 1;
	public boolean newLine = true;
	public boolean bold;
	public boolean italic;
	public Align align = Align.Left;
	public String extraText;
	
	public InfoStyle() {
	}

	protected InfoStyle(TimerItem item) {
		String value = item.value;
		int index = value.indexOf('_');
		if (index < 0)
			throw new IllegalArgumentException("Incorrect info item data - " + item.value);
		try {
			// Commas are turned into dots, so a value like 12,5 parses as 12.5.
			this.fontSize = Float.parseFloat(value.substring(0, index).replace(',', '.'));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Incorrect info item data, incorrect font size - " + item.value);
		}
		value = value.substring(index + 1);
		index = value.indexOf('_');
		if (index < 0)
			throw new IllegalArgumentException("Incorrect info item data, no font color - " + item.value);
		try {
			this.fontColor = Integer.parseInt(value.substring(0, index));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Incorrect info item data, incorrect font color - " + item.value);
		}
		value = value.substring(index + 1);
		index = value.indexOf('_');
		if (index < 0)
			throw new IllegalArgumentException("Incorrect info item data, no new line - " + item.value);
		String strVal = value.substring(0, index);
		// A literal true or false here is the new-line flag of the shorter form. Anything else is
		// read as the back color, and the new-line flag follows it.
		if (strVal.equals("true")) {
			this.newLine = true;
		} else if (strVal.equals("false")) {
			this.newLine = false;
		} else {
			try {
				this.backColor = Integer.parseInt(strVal);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Incorrect info item data, incorrect back color - " + item.value);
			}
			value = value.substring(index + 1);
			index = value.indexOf('_');
			if (index < 0)
				throw new IllegalArgumentException("Incorrect info item data, no new line - " + item.value);
			// parseBoolean yields false for any text other than true, ignoring case, so no error
			// is raised here.
			this.newLine = Boolean.parseBoolean(value.substring(0, index));
		}
		value = value.substring(index + 1);
		index = value.indexOf('_');
		if (index < 0)
			throw new IllegalArgumentException("Incorrect info item data, no font bold sign - " + item.value);
		this.bold = Boolean.parseBoolean(value.substring(0, index));
		value = value.substring(index + 1);
		index = value.indexOf('_');
		if (index < 0)
			throw new IllegalArgumentException("Incorrect info item data, no font italic sign - " + item.value);
		this.italic = Boolean.parseBoolean(value.substring(0, index));
		value = value.substring(index + 1);
		index = value.indexOf('_');
		try {
			if (index < 0)
				this.align = Align.valueOf(value);
			else
				this.align = Align.valueOf(value.substring(0, index));
		} catch (Exception e) {
			throw new IllegalArgumentException("Incorrect info item data, incorrect align - " + item.value);
		}
		// Extra text is everything after the underscore that follows the align name, so it may
		// itself contain underscores. An underscore at the very start of this segment has already
		// failed Align.valueOf.
		if (index > 0)
			this.extraText = value.substring(index + 1);
	}

	@Override
	public String toString() {
		return fontSize + "_" + fontColor + "_" + backColor + "_" + newLine + "_" + bold + "_" + italic + "_" + align
				+ (extraText == null ? "" : "_" + extraText);
	}

}
