/*
 * Holder that pairs a File with its FileDescriptor through two public, mutable fields.
 */
package com.pelnemex.starter;

import java.io.File;

public class FileProfile
{
    public File file;
    public ru.rallerel.data.file.FileDescriptor descriptor;

    public FileProfile(File file, ru.rallerel.data.file.FileDescriptor descriptor)
    {
        this.file = file;
        this.descriptor = descriptor;
    }
}
