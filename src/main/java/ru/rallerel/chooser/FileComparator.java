/*
 * Orders File entries for the chooser list: directories come before other entries, then entries
 * sort by name with String.compareTo, which is case-sensitive, so "Zeta" precedes "alpha". A null
 * entry sorts ahead of any file, which keeps the adapter's null parent placeholder at index 0.
 */
package ru.rallerel.chooser;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {

    final FileListAdapter adapter;
    
    FileComparator(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Raw Comparator, so elements are cast here and a non-File element throws ClassCastException.
     */
    @Override
    public int compare(Object key0, Object key1) {
        return compareFiles((File)key0, (File)key1);
    }

    public int compareFiles(File file0, File file1) {
        int result = -1;
        if (file0 != null) {
            if (file1 == null) {
                result = 1;
            } else if (file0.isDirectory() && !file1.isDirectory()) {
                result = -1;
            } else if (file1.isDirectory() && !file0.isDirectory()) {
                result = 1;
            } else {
                result = file0.getName().compareTo(file1.getName());
            }
        }
        return result;
    }
}
