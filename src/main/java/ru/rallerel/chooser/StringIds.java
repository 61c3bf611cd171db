/*
 * Three fixed int ids named for file, long file and folder view names.
 */
package ru.rallerel.chooser;

public final class StringIds {

	public static final int view_name_file = 2131165187;

	public static final int view_name_file_long = 2131165186;

	public static final int view_name_folder = 2131165185;

}

// End of StringIds class
