/*
 * Handles a plain click in the chooser list. Row 0 goes up a level when it is the ".." entry, a
 * directory opens a new chooser instance, and a file is picked only if the mode allows files. A
 * pick goes either to the activity's pick handler or becomes result code 3 with the file URI
 * before the activity finishes.
 */
package ru.rallerel.chooser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final FileSearchActivity activity;
    private final boolean rootAccess;
    private final boolean centered;
    /**
     * Passed on to child instances so that each one creates the same handler.
     */
    private final String pickHandlerName;
    private final int themeId;
    private final boolean finishAfterPick;

    ItemClickListener(FileSearchActivity activity, boolean rootAccess, boolean centered, String pickHandlerName, int themeId, boolean finishAfterPick) {
        this.activity = activity;
        this.rootAccess = rootAccess;
        this.centered = centered;
        this.pickHandlerName = pickHandlerName;
        this.themeId = themeId;
        this.finishAfterPick = finishAfterPick;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (pos == 0) {
            // getCallingActivity is non-null only when this instance was started for result; if
            // another chooser started it, going up means finishing back to that parent instance.
            if (activity.getCallingActivity() != null && activity.getCallingActivity().getClassName().equals(FileSearchActivity.class.getName())) {
                activity.finish();
                return;
            }
            // Otherwise the activity moves upward in place by swapping the adapter, and this
            // listener with its settings stays attached.
            if (activity.currentDir.getParentFile() != null) {
                activity.currentDir = activity.currentDir.getParentFile();
                if (rootAccess) {
                    activity.setListAdapter(new ShellFileListAdapter(activity.currentDir, activity.currentDir.getParentFile() != null, true, centered));
                } else {
                    activity.setListAdapter(new FileListAdapter(activity.currentDir, activity.currentDir.getParentFile() != null, centered));
                }
                return;
            }
        }
        // With root access the list items are FileItem objects; otherwise they are Files, wrapped
        // here.
        FileItem file;
        if (rootAccess) {
            file = (FileItem)parent.getItemAtPosition(pos);
        } else {
            file = new FileItem((File)parent.getItemAtPosition(pos));
        }
        // One Intent serves two purposes: it launches a child chooser for a directory and it
        // carries the file URI as pick result data.
        Intent intent = new Intent(activity, FileSearchActivity.class);
        intent.setData(Uri.fromFile(new File(file.path)));
        intent.putExtra("nameOfPickHandlerExtra", pickHandlerName);
        intent.putExtra("nameOfCenterdViewExtra", centered);
        intent.putExtra("nameOfSelectionModeExtra", activity.selectionMode);
        if (rootAccess) intent.putExtra("nameOfRootAccessExtra", true);
        if (themeId != 0) intent.putExtra("nameOfThemeIdExtra", themeId);
        // With a handler, the child is started without a result because picks go through the
        // handler; without one, it is started for result so that onActivityResult can pass a pick
        // back up.
        if (file.type == FileType.Directory) {
            if (activity.pickHandler != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, 0);
            }
        } else if (activity.allowsFiles()) {
            if (activity.pickHandler != null) {
                // The false argument marks a plain click; a true return asks for the handler's
                // context menu instead of a selection.
                if (activity.pickHandler.onFileLongClick(new File(file.path), false, activity)) {
                    activity.openContextMenu(activity.getListView());
                } else {
                    activity.pickHandler.onFileSelected(new File(file.path), false, activity);
                    if (finishAfterPick) {
                        activity.setResult(3, intent);
                        activity.finish();
                    }
                }
            } else {
                activity.setResult(3, intent);
                activity.finish();
            }
        }
    }
}
