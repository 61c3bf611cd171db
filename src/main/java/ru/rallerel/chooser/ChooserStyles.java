package ru.rallerel.chooser;

/**
 * Holds no members.
 */
public final class ChooserStyles {

}

// End of ChooserStyles class
