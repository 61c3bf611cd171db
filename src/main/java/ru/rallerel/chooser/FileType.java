package ru.rallerel.chooser;

/**
 * The File-based path produces only Directory and Data.
 */
public enum FileType {

    Directory,
    Link,
    Data,
    Special
}
