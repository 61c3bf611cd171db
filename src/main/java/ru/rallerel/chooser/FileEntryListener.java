/*
 * Callbacks for a file chosen by click or long click, passed with the root flag and a Context,
 * plus hooks to create and handle context menus.
 */
package ru.rallerel.chooser;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;

public interface FileEntryListener{
	public void onFileSelected(File file, boolean useRoot, Context context);
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo);
	public boolean onContextItemSelected(MenuItem item);
	public boolean onFileLongClick(File file, boolean useRoot, Context context);
}
