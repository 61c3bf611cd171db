/*
 * Runs the file or folder chooser, with one instance per listed directory, configured entirely
 * from its launching Intent's file URI and extras. ItemClickListener and ItemLongClickListener
 * either navigate, by swapping this activity's adapter or launching another instance for a
 * subdirectory, or deliver a pick. A pick returns result code 1 for a folder, 2 for a long-clicked
 * file or 3 for a clicked file, with the file URI as data, and onActivityResult forwards a child's
 * result so the whole chain closes. An optional pick handler, named by class in an extra, receives
 * picks instead and supplies the context menu.
 */
package ru.rallerel.chooser;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;

public class FileSearchActivity extends ListActivity {

    /**
     * The directory being listed; the item listeners replace it when moving to the parent in
     * place.
     */
    File currentDir;
    /**
     * Bit mask: 1 lets a plain click pick files, 2 lets a long click pick files, and 4 lets a long
     * click pick folders. It is read through allowsFiles, allowsLongFiles and allowsFolders.
     */
    int selectionMode;

    /**
     * Packs the options into the extras that onCreate reads; a non-null file becomes the starting
     * directory as a file URI.
     */
    private static void startPickerActivity(File file, String title, final Activity callingActivity, final int requestCode, final int mode, int themeId, boolean centeredView) {
        Intent intent = new Intent(callingActivity, FileSearchActivity.class);
        if (file != null) {
            Uri fileUri = Uri.fromFile(file);
            intent.setData(fileUri);
        }
        intent.putExtra("nameOfSelectionModeExtra", mode);
        intent.putExtra("nameOfCenterdViewExtra", centeredView);
        intent.putExtra("nameOfThemeIdExtra", themeId);
        if (title != null) {
            intent.putExtra("nameOfTitleTextExtra", title);
        }
        callingActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Expects the data URI that the item listeners put on their result Intent.
     */
    public static File getResultFile(Intent intent) {
        return new File(intent.getData().getPath());
    }

    /**
     * Mode 4 only: folders are picked by long click, and files cannot be picked.
     */
    public static void startFolderPicker(final File file, String title, final Activity callingActivity, final int requestCode, int themeId, boolean centeredView) {
        startPickerActivity(file, title, callingActivity, requestCode, 4, themeId, centeredView);
    }

    /**
     * Mode 1 only: files are picked by a plain click, and rows are never centered.
     */
    public static void startFilePicker(final File file, String title, final Activity callingActivity, final int requestCode, int themeId) {
        startPickerActivity(file, title, callingActivity, requestCode, 1, themeId, false);
    }
    
    /**
     * Created by reflection from the class name in the handler extra; while it is null, picks are
     * returned as activity results.
     */
    FileEntryListener pickHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, and so before any view is built, to take
        // effect; 0 keeps the default theme.
        int themeId = getIntent().getIntExtra("nameOfThemeIdExtra", 0);
        if (themeId != 0) this.setTheme(themeId);
        super.onCreate(savedInstanceState);

        // Default start directory; it is kept when the Intent has no file URI or the path does not
        // exist.
        currentDir = Environment.getExternalStorageDirectory();
        Uri data = getIntent().getData();
        if (data != null && data.getScheme() != null && data.getScheme().equals("file")) {
            String filePath = data.getSchemeSpecificPart();
            if (filePath.startsWith("//")) filePath = filePath.substring(2);
            File dir = new File(filePath);
            boolean exists = dir.exists();
            if (exists) {
                currentDir = dir;
            }
        }
        
        pickHandler = null;
        boolean centeredView = getIntent().getBooleanExtra("nameOfCenterdViewExtra", false);
        boolean hideAfterPicked = getIntent().getBooleanExtra("nameOfHideAfterPickedExtra", false);
        boolean rootAccess = getIntent().getBooleanExtra("nameOfRootAccessExtra", false);
        selectionMode = getIntent().getIntExtra("nameOfSelectionModeExtra", 0);
        int titleTextKind = getIntent().getIntExtra("nameOfTitleTextKindExtra", 0);
        String title = getIntent().getStringExtra("nameOfTitleTextExtra");
        String handlerClassString = getIntent().getStringExtra("nameOfPickHandlerExtra");
        // Any failure, such as an unknown class, no usable no-arg constructor or a class that is
        // not a FileEntryListener, is swallowed and leaves pickHandler null.
        if (handlerClassString != null) {
            try { 
                Class<?> clazz = Class.forName(handlerClassString);
                pickHandler = (FileEntryListener)clazz.newInstance();
            } catch (Exception e) {
            } 
        } 

        // When no mode is given, files can be picked by plain click.
        if (selectionMode == 0) selectionMode = 1;
        // Title precedence: explicit text first, then the directory name when no title kind is
        // set, then a fixed string chosen by testing the folder bit, then the long-file bit.
        if (title != null) {
            setTitle(title);
        } else if (titleTextKind == 0) { 
            setTitle(currentDir.getName());
        } else if ((selectionMode & 4) != 0) { 
            setTitle(StringIds.view_name_folder);
        } else if ((selectionMode & 2) != 0) { 
            setTitle(StringIds.view_name_file_long);
        } else { 
            setTitle(StringIds.view_name_file);
        } 

        // The parent flag reserves row 0 for ".." except at a file system root.
        if (rootAccess) {
            setListAdapter(new ShellFileListAdapter(currentDir, currentDir.getParentFile() != null, true, centeredView));
        } else {
            setListAdapter(new FileListAdapter(currentDir, currentDir.getParentFile() != null, centeredView));
        }
        // Registered so that the pick handler can fill and answer a context menu; without a
        // handler, no items are added.
        registerForContextMenu(getListView());
        getListView().setOnItemClickListener(new ItemClickListener(this, rootAccess, centeredView, handlerClassString, themeId, hideAfterPicked));
        getListView().setOnItemLongClickListener(new ItemLongClickListener(this, rootAccess, hideAfterPicked));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (pickHandler == null) return false;
        return pickHandler.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (pickHandler != null) pickHandler.onCreateContextMenu(menu, v, menuInfo);
    }

    final boolean allowsFiles() {return (selectionMode & 1) != 0;}
    final boolean allowsLongFiles() {return (selectionMode & 2) != 0;}
    final boolean allowsFolders() {return (selectionMode & 4) != 0;}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so a back press in a child keeps this instance open. Any pick code
        // from a child is forwarded, and this instance finishes too, unwinding the chain back to
        // the original caller.
        if (resultCode != 0) {
            setResult(resultCode, data);
            finish();
        }
    }
}
