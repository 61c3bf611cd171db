/*
 * Orders FileItem entries: null first, then directories, then links, then all others, each group
 * by name with String.compareTo, so the order is case sensitive.
 */
package ru.rallerel.chooser;

import java.util.Comparator;

class FileEntryComparator implements Comparator{

	final ShellFileListAdapter owner;
	FileEntryComparator(ShellFileListAdapter owner){
		super();
		this.owner = owner;
	}
	
	public int compare(Object fileEntry1, Object fileEntry2){
		return compareEntries((FileItem)fileEntry1, (FileItem)fileEntry2);
	}

	public int compareEntries(FileItem element1, FileItem element2){
		if(element1 == null) return -1;
		int result = -1;
		if(element2 == null){
			result = 1;
		}else if(element1.type != FileType.Directory || element2.type == FileType.Directory){
			if(element2.type == FileType.Directory && element1.type != FileType.Directory){
				result = 1;
			}else if(element1.type != FileType.Link || element2.type == FileType.Link){
				result = (element2.type == FileType.Link && element1.type != FileType.Link) ? 1 : element1.name.compareTo(element2.name);
			}
		}
		return result;
	}
}
