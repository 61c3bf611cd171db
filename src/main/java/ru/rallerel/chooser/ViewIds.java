package ru.rallerel.chooser;

/**
 * View ids used by ShellFileListAdapter to find the name, size and date text views.
 */
public final class ViewIds {

	public static final int FileSystemDateView = 2131361794;

	public static final int FileSystemNameView = 2131361792;

	public static final int FileSystemSizeView = 2131361793;

}

// End of ViewIds class
