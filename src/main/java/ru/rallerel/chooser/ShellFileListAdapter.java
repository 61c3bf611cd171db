/*
 * Lists a folder by running ls -l through ProcessRunner, optionally as root, and turns each output
 * line into a FileItem row. The constructor splits each line into columns and passes them left to
 * right to parseColumn, which fills type, size, date and name. The hasLinkCount and hasNumericDate
 * flags carry format state between columns. Entries are sorted once, and getView then only reads
 * them.
 */
package ru.rallerel.chooser;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.rallerel.util.ProcessResult;
import ru.rallerel.util.ProcessRunner;

public class ShellFileListAdapter extends BaseListAdapter{

	/**
	 * A null element is the parent row; the comparator sorts it to index 0, which getView relies
	 * on.
	 */
	private List entries = new ArrayList();
	private boolean showParent;
	private boolean hasLinkCount;
	/**
	 * Set once a day column follows a month name and never cleared, so it also affects following
	 * lines.
	 */
	private boolean hasNumericDate;
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private DecimalFormat sizeFormat = new DecimalFormat("###,###,###,###");
	private boolean centered;
	private boolean useRoot;
	
	public ShellFileListAdapter(File folder, boolean showParent, boolean useRoot, boolean centered){
		super();
		this.showParent = showParent;
		this.centered = centered;
		this.useRoot = useRoot;
		Log.v(ShellFileListAdapter.class.getSimpleName(), "File - " + folder);
		if(showParent)
			entries.add(null); // fake data - parent folder
		
		String command = "ls -l " + shellQuote(folder.getPath());
		ProcessResult result = ProcessRunner.exec(command, useRoot);
		
		// Empty output, a nonzero exit code or an interruption yields one failure row.
		if(result.exitCode == 0 && result.interrupted == null && result.output.length() != 0){
			String[] lines = result.output.split("\n");
			for(int i = 0; i < lines.length; i++){
				if(lines[i].startsWith("total ")) continue; // summary line, not an entry
				FileItem item = new FileItem(null, folder.getAbsolutePath(), -1, null, null, null);
				entries.add(item);
				try{
					// split the line into whitespace separated columns
					String line = lines[i];
					int columnIndex = 0;
					int whitespaceStart = -1;
					int columnStart = 0;
					// Running one step past the end treats the end as whitespace, which flushes
					// the last column; whitespaceStart is -1 while inside a column.
					for(int pos = 0; pos < line.length() + 1; pos++){
						boolean isWhitespace = pos == line.length() || Character.isWhitespace(line.charAt(pos));
						if(!isWhitespace){
							if(whitespaceStart != -1){
								whitespaceStart = -1;
								columnStart = pos;
							}
						}else{
							boolean firstWhitespace = whitespaceStart == -1;
							whitespaceStart = pos;
							if(firstWhitespace && pos > 0){
								parseColumn(line.substring(columnStart, pos), columnIndex++, item);
								// The name runs to the end of the line and may itself contain spaces.
								if(item.name != null && item.type != FileType.Link){
									// parseColumn has already appended the first word of the name
									// to the path, so the path is reset before the rest of the
									// line, e.g. 'my file', becomes the name.
									item.path = folder.getAbsolutePath();
									setNameAndPath(line.substring(columnStart), item);
									break;
								}
							}
						}
					}
				}catch(Exception e){
					// Any parse error keeps the raw line as the name with a null type, which
					// getView shows with !!.
					item.name = lines[i];
					item.type = null;
				}
			}
		}else{
			entries.add(new FileItem("Failure, result:\n" + result, null, 0, null, null, FileType.Data));
		}
		
 		Collections.sort(entries, new FileEntryComparator(this));
	}
	
	/**
	 * Maps a 0-based column onto the item. The short format 'drwxr-xr-x root root 2013-01-01 12:00
	 * d' has the date at 3 and 4 and the name at 5; with a link count, '-rw-r--r-- 1 root root 12
	 * 2013-01-01 12:00 f' has the size at 4.
	 */
	private void parseColumn(String value, int columnIndex, FileItem item){
		switch(columnIndex){
			case 0:  // type
				parseFileType(value, item);
			break;
			case 1: // link or size
				// try to parse link count
				hasLinkCount = true;
				try{
					Integer.parseInt(value);
				}catch(NumberFormatException e){
					hasLinkCount = false;
				}
			break;
			case 2: // usually user name, group name (R4 - 2 columns); R3 or Samsung Galaxy S4 it is cryptic value like
                    // smackfs_file_t:s0
                    // u:object_r:system_file:s0
			break;
			// With a link count, column 3 is the group; otherwise it falls through and is read as
			// size or date.
			case 3: // usually size
			if(hasLinkCount) break;
			default:
				// preparing proper index
				 if(this.hasLinkCount) columnIndex--;
				 // After a split day, one index is taken back from 6 on; e.g. in '-rw-r--r-- root
				 // root 12 Jan 5 12:00 f', 12:00 at 6 hits the date2 case 5 and f at 7 hits the
				 // name case 6.
				 if(this.hasNumericDate && columnIndex > 5) columnIndex--; // no year
				 switch(item.type){
					 case Directory: 
						 // Directory lines drop one more index, since the short format lists no
						 // directory size: with a link count, size at 4 becomes 3 and then 2.
						 switch(this.hasLinkCount ? columnIndex - 1 : columnIndex){
						 	 case 2: // size
								item.size = Long.parseLong(value);
								break;
							 case 3: //date1
								item.label = value;
								break;
							 case 4: //date2
								parseDate(value, item);
								break;
							 case 5: // name 
								setNameAndPath(value, item);
								break;
						 }
						 break;
					 case Data:
						 switch(columnIndex){
							 case 3: // size
								 item.size = Long.parseLong(value);
								 break;
							 case 4: //date1
								 item.label = value;
								 break;
							 case 5: //date2
								 parseDate(value, item);
								 break;
							 case 6: // name
								 setNameAndPath(value, item);
								 break;
						 }
						 break;
					 case Link:
						 switch(this.hasLinkCount ? columnIndex - 1 : columnIndex){
							case 2: // size
								item.size = Long.parseLong(value);
								break;
							case 3: //date1
								item.label = value;
								break;
							case 4: //date2
								parseDate(value, item);
								break;
							case 5: // name and separative +/-
								setNameAndPath(value, item);
								break;
							// Column 6 is '->'. The target is listed with ls -ld and its first
							// character sets the type, so a link to a folder becomes Directory.
							case 7: // link object // may fail
								String subCommand =  "ls -ld " + shellQuote(value);
								ProcessResult subResult = ProcessRunner.exec(subCommand, useRoot);
								if(subResult.exitCode == 0 && subResult.output.length() > 0){
									parseFileType(subResult.output, item);
								}
								break;
						 }
						 break;
					case Special:
						 switch(columnIndex){
							 case 5: //date1
								 item.label = value;
								 break;
							 case 6: //date2
								 parseDate(value, item);
								 break;
							 case 7: // name and separative +/-
								 setNameAndPath(value, item);
								 break;
						 }
						break;
				 }
				break;
		}
	}

	/**
	 * Only the first character counts; anything but d, l or - becomes Special.
	 */
	private void parseFileType(String value, FileItem item){
		if(value.charAt(0) == 'd')
			item.type = FileType.Directory;
		else if(value.charAt(0) == 'l')
			item.type = FileType.Link;
		else if(value.charAt(0) == '-')
			item.type = FileType.Data;
		else 
			item.type = FileType.Special;
	}
	
	/**
	 * label holds the previous date column. '2013-01-01 12:00' parses in full. 'Jan 05' plus
	 * '12:00' or '2012' takes month and day from shortDateFormat, then sets the hour and minute or
	 * the year. A bare 'Jan' gets a zero-padded day and flags the split.
	 */
	private void parseDate(String value, FileItem item){
		boolean proper = true;
		try{
			item.modified = fullDateFormat.parse(item.label + ' ' + value);
		}catch(ParseException e){
			// full date/time is not parsed, maybe it is short date + time/year
			int spaceIndex = item.label.indexOf(' ');
			if(spaceIndex > 0){ // there are two columns
				item.label += ' ' + value;
				try{
					item.modified = shortDateFormat.parse(item.label.substring(0, item.label.lastIndexOf(' ')));
				}catch(ParseException e1){
					proper = false;
				}
				if(proper){
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(item.modified);
					if(value.indexOf(':') > 0){ // it is time
						try{
							Date tmpDate = timeFormat.parse(value);
							Calendar tmpCalendar = Calendar.getInstance();
							tmpCalendar.setTime(tmpDate);
							calendar.set(Calendar.HOUR_OF_DAY, tmpCalendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, tmpCalendar.get(Calendar.MINUTE));
						}catch(ParseException e1){
							item.modified = new Date(0);
							proper = false;
						}
					}else{ // it is year
						try{
							int year = Integer.parseInt(value);
							calendar.set(Calendar.YEAR, year);
						}catch(NumberFormatException e1){
							// invalid year
							proper = false;
						}
					}
					if(proper) item.modified = calendar.getTime();
				}
			}else{
				try{
					Integer.parseInt(value);
				}catch(NumberFormatException e1){
					// invalid date
					proper = false;
				}
				if(proper){
					// single day column
					if(value.length() == 1)
						item.label += " 0" + value;
					else
						item.label += ' ' + value;
					// check if next field is year or time
					hasNumericDate = true;
				}
			}
		}
	}
	
	private void setNameAndPath(String value, FileItem item){
		item.name = value;
		item.path += '/' + value;
	}

	/**
	 * Each ' becomes '\'' so the shell reads the path literally, e.g. a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String value){
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	@Override
	public int getCount(){
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		if(entries == null || position < 0 || position >= entries.size()) return null;
		return entries.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if(entries == null || position < 0 || position >= entries.size()) return null;
		if(convertView == null){
			if(this.centered)
				convertView = ViewGroup.inflate(parent.getContext(), LayoutIds.file_system_item_centered, null);
			else
				convertView = ViewGroup.inflate(parent.getContext(), LayoutIds.file_system_item, null);
		}
		TextView nameView = (TextView)convertView.findViewById(ViewIds.FileSystemNameView);
		TextView dateView = (TextView)convertView.findViewById(ViewIds.FileSystemDateView);
		TextView sizeView = (TextView)convertView.findViewById(ViewIds.FileSystemSizeView);
		FileItem entry = (FileItem)entries.get(position);

		// A reused row may still show another entry's date and size.
		dateView.setText("");
		sizeView.setText("");
		
		// Prefixes mark .. for the parent, !! for an unparsed line and >> for a link.
		if((position == 0 && showParent) || entry == null){
			nameView.setText("..");
		}else if(entry.type == null){
			nameView.setText("!!" + entry.name);
		}else if(entry.type == FileType.Link){
			nameView.setText(">>" + entry.name);
		}else{
			nameView.setText(entry.name);
		}

		if(entry != null){
			if(entry.modified != null)
				dateView.setText(this.fullDateFormat.format(entry.modified));
			else if(entry.label != null)
				dateView.setText(entry.label);

			if(entry.size >= 0)
				sizeView.setText(this.sizeFormat.format(entry.size));
		}
		return convertView;
	}

	@Override
	public boolean isEmpty(){
		// With showParent, the placeholder keeps the list non-empty even if nothing was parsed.
		return entries == null || entries.size() == 0;
	}
}
