/*
 * Writes TrackPoint records to a KML file in consecutive blocks of interval records. Each block
 * gets a point placemark at its last record, labelled with the enabled fields. When interval
 * exceeds 1, each block also gets a line through all of its records. Any caught exception has its
 * stack trace printed and makes the method return false; otherwise it returns true, and the writer
 * is closed either way.
 */
package com.pelnemex.starter.support;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KmlExporter {
	/**
	 * interval must be positive: 0 throws ArithmeticException below, which returns false. Every
	 * list element must be a TrackPoint. An empty list writes only the header, styles and footer,
	 * and returns true.
	 */
	public static boolean exportKml(
			int interval,
			boolean includeHeartRate, 
			boolean includeCadence, 
			boolean includeTime, 
			boolean includeSpeed, 
			boolean includeCalories, 
			boolean includeAltitude, 
			List recordList, 
			File file){
		
		PrintWriter writer = null;;
		try{
			writer = new PrintWriter(file);
			
			//header
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
			writer.println("<Document>");
			writer.println("\t<name>"+file.getName()+"</name>");
			writer.println("\t<open>1</open>");
			
			//styles
			writer.println("\t<Style id=\"lineStyle\">");
			
			writer.println("\t\t<LineStyle>");
			writer.println("\t\t\t<color>ff5500ff</color>");
			writer.println("\t\t</LineStyle>");
			writer.println("\t</Style>");
			writer.println("\t<Style id=\"descriptionStyle\">");
			writer.println("\t\t<BalloonStyle>");
			writer.println("\t\t\t<bgColor>ffffffbb</bgColor>");
			writer.println("\t\t</BalloonStyle>");
			writer.println("\t</Style>");
			
			// Ceiling division: 10 records with interval 3 give 3, then 9 < 10 adds a fourth block
			// holding record 9 alone.
			int count = recordList.size() / interval;
			if(interval * count < recordList.size())
				count ++;

			//body				
			StringBuilder stringBuilder = new StringBuilder();
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			DecimalFormat decimalFormat = new DecimalFormat("0.000");

			for(int block=0; block<count; block++){
				stringBuilder.setLength(0);
				// In that short last block, 3*3+2 = 11 is clamped to 9.
				int lastIndex = interval*block + interval - 1;
				if(lastIndex >= recordList.size())
					lastIndex = recordList.size() - 1;
				
				TrackPoint point = (TrackPoint)recordList.get(lastIndex);

				// Fields are joined in this order with "; ". With heart rate 142, speed 5.0 and
				// time enabled, the label is "142; 18.000; 07:45:10"; the decimal separator
				// follows the default locale.
				appendField(includeHeartRate, point.heartRate + "", stringBuilder);
				appendField(includeCadence, point.cadence + "", stringBuilder);

				appendField(includeSpeed, decimalFormat.format(3.6 * point.speed), stringBuilder);
				appendField(includeCalories, point.calories + "", stringBuilder);
				appendField(includeAltitude, decimalFormat.format(point.altitude), stringBuilder);
				appendField(includeTime, timeFormat.format(new Date(point.timeMillis)), stringBuilder);
				
				writer.println("\t<Placemark>");
				writer.println("\t\t<name>" + stringBuilder + "</name>");
				writer.println("\t\t<styleUrl>#descriptionStyle</styleUrl>");
				writer.println("\t\t<Point>");
				writer.println("\t\t\t<coordinates>");
				stringBuilder.setLength(0);
				// KML orders coordinates as longitude, latitude, altitude, and altitude is written
				// as 0.
				stringBuilder.append(point.longitude).append(',').append(point.latitude).append(",0 ");
				writer.println(stringBuilder);
				writer.println("\t\t\t</coordinates>");
				writer.println("\t\t</Point>");
				writer.println("\t</Placemark>");
				
				if(interval > 1){ //only when more then 1 point
					writer.println("\t<Placemark>");
					writer.println("\t\t<name>Data</name>");
					writer.println("\t\t<styleUrl>#lineStyle</styleUrl>");
					writer.println("\t\t<LineString>");
					writer.println("\t\t\t<coordinates>");
					stringBuilder.setLength(0);
					for(int i = block*interval, last = i + interval; i<last; i++){
						if(i >= recordList.size())
							break;
						point = (TrackPoint)recordList.get(i);
						stringBuilder.append(point.longitude).append(',').append(point.latitude).append(",0 ");
					}
					writer.println(stringBuilder);
					writer.println("\t\t\t</coordinates>");
					writer.println("\t\t</LineString>");
					writer.println("\t</Placemark>");
				}
			}
			
			//footer
			writer.println("</Document>");
			writer.println("</kml>");
		}catch (Exception e) {
			// PrintWriter does not throw IOException while writing, so false comes from failures
			// such as opening the file, a cast, or interval 0.
			e.printStackTrace();
			return false;
		}finally{
			if(writer != null)
				writer.close();
		}
		return true;
	}
	
	
	/**
	 * The first enabled field gets no separator; with every flag off the label is empty.
	 */
	private static void appendField(boolean append, String val, StringBuilder buff){
		if(append){
			if(buff.length() > 0)
				buff.append("; ");
			buff.append(val);
		}
	}
}
