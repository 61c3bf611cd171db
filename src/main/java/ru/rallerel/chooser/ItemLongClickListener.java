/*
 * Handles long clicks in the chooser list, picking folders when mode bit 4 is set or files when
 * bit 2 is set. A pick goes to the pick handler or becomes result code 1 for a folder or 2 for a
 * file, with the file URI as data. Returning false leaves the long press unconsumed.
 */
package ru.rallerel.chooser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FileSearchActivity activity;
    private final boolean rootAccess;
    private final boolean finishAfterPick;

    ItemLongClickListener(FileSearchActivity activity, boolean rootAccess, boolean finishAfterPick) {
        this.activity = activity;
        this.rootAccess = rootAccess;
        this.finishAfterPick = finishAfterPick;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        // Row 0 is rejected while it is the ".." entry or when the activity is embedded in a
        // chooser parent; the later pos != 0 test excludes it at a root as well.
        if (pos == 0) {
            if (activity.getParent() instanceof FileSearchActivity) return false;
            if (activity.currentDir.getParentFile() != null) return false;
        }
        FileItem file;
        if (rootAccess) {
            file = (FileItem)parent.getItemAtPosition(pos);
        } else {
            file = new FileItem((File)parent.getItemAtPosition(pos));
        }
        // Stays false unless a pick is made or handed to the handler.
        boolean handled = false;
        if (file != null && pos != 0) {
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(file.path)));
            if (file.type == FileType.Directory) {
                if (activity.allowsFolders()) {
                    // Without a handler, the result is set now and the activity finishes below;
                    // with a handler, the result is set only when finishAfterPick is true.
                    if (activity.pickHandler == null) activity.setResult(1, intent);
                } else {
                    return false;
                }
            } else {
                if (activity.allowsLongFiles()) {
                    if (activity.pickHandler == null) activity.setResult(2, intent);
                } else {
                    return false;
                }
            }
            handled = true;
            if (activity.pickHandler != null) {
                // The true argument marks a long click; a true return opens the handler's context
                // menu instead of selecting.
                if (activity.pickHandler.onFileLongClick(new File(file.path), true, activity)) {
                    activity.openContextMenu(activity.getListView());
                } else {
                    activity.pickHandler.onFileSelected(new File(file.path), true, activity);
                    if (finishAfterPick) {
                        activity.setResult(file.type == FileType.Directory ? 1 : 2, intent);
                        activity.finish();
                    }
                }
            } else {
                activity.finish();
            }
        }
        return handled;
    }
}
