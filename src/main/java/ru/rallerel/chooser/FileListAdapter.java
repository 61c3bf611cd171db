/*
 * Supplies a directory's entries to an Android list, sorted with FileComparator, and builds one
 * row view per entry. When hasParentEntry is set, slot 0 holds a null placeholder that the
 * comparator keeps first and getView shows as "..", so list positions map directly to array
 * indices. The date and size columns are read from the File on every getView call and are not
 * cached.
 */
package ru.rallerel.chooser;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FileListAdapter extends BaseListAdapter {

    private boolean hasParentEntry;
    private boolean centered;
    /**
     * Sorted entries; index 0 is null whenever hasParentEntry is true.
     */
    private File[] files;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DecimalFormat sizeFormat = new DecimalFormat("###,###,###,###");
    
    public FileListAdapter(File path, boolean hasParentEntry, boolean centered) {
        this.hasParentEntry = hasParentEntry;
        this.centered = centered;
        Log.v(FileListAdapter.class.getSimpleName(), "File - " + path);
        int addCount = hasParentEntry ? 1 : 0;
        // listFiles returns null when the path is not a readable directory; the array then holds
        // only the optional placeholder, so the list shows just ".." or nothing.
        File[] files = path.listFiles();
        if (files == null) {
            this.files = new File[addCount];
        } else {
            this.files = new File[files.length + addCount];
            // Copies with an offset of addCount so that index 0 stays free: three children plus a
            // parent entry give [null, a, b, c] before sorting.
            for (int i = 0; i < files.length; i++) {
                this.files[i+addCount] = files[i];
            }
        }
        Arrays.sort(this.files, new FileComparator(this));
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int i) {
        Object result = null;
        if (files != null && i >=0 && i < files.length) {
            result = files[i];
        }
        return result;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result = null;
        if (files != null && i >=0 && i < files.length) {
            // A recycled row is reused without inflating again, so the centered choice affects
            // only newly inflated rows.
            if (view == null) {
                if (centered) {
                    result = viewGroup.inflate(viewGroup.getContext(), LayoutIds.file_system_item_centered, null);
                } else {
                    result = viewGroup.inflate(viewGroup.getContext(), LayoutIds.file_system_item, null);
                }
            } else {
                result = view;
            }
            TextView name = (TextView)result.findViewById(ViewIds.FileSystemNameView);
            TextView date = (TextView)result.findViewById(ViewIds.FileSystemDateView);
            TextView size = (TextView)result.findViewById(ViewIds.FileSystemSizeView);
            // Cleared first because a recycled row may still show the previous entry's values; the
            // ".." row and directories leave these columns blank.
            date.setText("");
            size.setText("");
            if (i == 0 && hasParentEntry) {
                name.setText("..");
            } else {
                name.setText(files[i].getName());
                date.setText(dateFormat.format(new Date(files[i].lastModified())));
                // Size is shown only for regular files, grouped by sizeFormat, e.g. 1234567 bytes
                // as 1,234,567 in an English locale.
                if (files[i].isFile()) {
                    size.setText(sizeFormat.format(files[i].length()));
                }
            }
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return files == null || files.length == 0;
    }

}
