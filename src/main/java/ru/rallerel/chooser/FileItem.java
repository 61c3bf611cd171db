/*
 * Plain holder for one file system entry, with public mutable fields. Either the caller supplies
 * every value, or a java.io.File is read once at construction, and the copy is not refreshed if
 * the file changes later.
 */
package ru.rallerel.chooser;

import java.io.File;
import java.util.Date;

public class FileItem {

    public String name;
    public String path;
    public long size;
    public Date modified;
    public FileType type;
    public String label;
    
    public FileItem(String name, String path, long size, Date modified, String label, FileType type) {
        this.name = name;
        this.size = size;
        this.modified = modified;
        this.type = type;
        this.path = path;
        this.label = label;
    }
    
    /**
     * Reads the File's current state: anything that is not a directory becomes Data, and label
     * stays null.
     */
    public FileItem(File file) {
        this.name = file.getName();
        this.size = file.length();
        this.modified = new Date(file.lastModified());
        this.type = file.isDirectory() ? FileType.Directory : FileType.Data;
        this.path = file.getAbsolutePath();
    }
}
