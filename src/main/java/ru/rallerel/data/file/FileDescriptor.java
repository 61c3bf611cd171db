package ru.rallerel.data.file;

import ru.rallerel.scene.model.Sequence;

/**
 * The content of a face file.
 */
public class FileDescriptor extends Sequence {
}
