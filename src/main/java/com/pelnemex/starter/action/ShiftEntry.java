package com.pelnemex.starter.action;

import java.util.ArrayList;
import java.util.List;

public class ShiftEntry {
	
	public Integer id;
	public String name;
	public int shift;
	
	public ShiftEntry(int id, String name, int shift) {
		this.id = id;
		this.name = name;
		this.shift = shift;
	}

	public static List<ShiftEntry> parseEntries(String data) {
		List<ShiftEntry> result = new ArrayList<ShiftEntry>();
		if (data == null || data.trim().equals("")) {
			return result;
		}
		String[] entries = data.split("\0");
		for(String entry : entries) {
			String[] properties = entry.split("\u0001");
			if (properties.length != 3) {
				throw new IllegalArgumentException("Incorrect number of properties found in '" + entry + "', value=" + data);
			}
			int id = 0;
			try {
				id = Integer.parseInt(properties[0]);
			} catch(NumberFormatException nfe) {
				throw new IllegalArgumentException("Incorrect id found in '" + entry + "', value=" + data);
			}
			int value = 0;
			try {
				value = Integer.parseInt(properties[2]);
			} catch(NumberFormatException nfe) {
				throw new IllegalArgumentException("Incorrect time shift found in '" + entry + "', value=" + data);
			}
			result.add(new ShiftEntry(id, properties[1], value));
		}
		return result;
	}

	public static String encodeEntries(List<ShiftEntry> list) {
		StringBuilder sb = new StringBuilder();
		
		for(ShiftEntry entry : list) {
			if (sb.length() > 0) {
				sb.append('\0');
			}
			sb.append(entry.id).append('\u0001');
			sb.append(entry.name).append('\u0001');
			sb.append(entry.shift);
		}
		
		
		return sb.toString();
	}
}
