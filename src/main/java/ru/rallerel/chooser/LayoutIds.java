package ru.rallerel.chooser;

/**
 * Row layouts; the centered one is used when the adapter is built with centered set.
 */
public final class LayoutIds {

	public static final int file_system_item = 2130903040;

	public static final int file_system_item_centered = 2130903041;

}

// End of LayoutIds class
