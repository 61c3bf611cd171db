/*
 * Pairs an Android Typeface with a display name and, when it is loaded from disk, its source file;
 * NAME_COMPARATOR orders fonts by name.
 */
package ru.rallerel.font.script;

import android.graphics.Typeface;

import java.io.File;
import java.util.Comparator;

public class CustomFont {
    public String name;
    public Typeface typeface;
    public File file;

    public final static Comparator<CustomFont> NAME_COMPARATOR = new FontNameComparator();

    public CustomFont(Typeface typeface, String name) {
        this.typeface = typeface;
        this.name = name;
    }

    /**
     * Any exception from createFromFile and a null result both surface as FontException; the name
     * becomes the file's bare name, for example "a.ttf".
     */
    public CustomFont(File fontFile) throws FontException {
        try {
            typeface = Typeface.createFromFile(fontFile);
        } catch (Exception ex) {
            throw new FontException(ex);
        }
        if (typeface == null) {
            throw new FontException("Unable to load font from " + fontFile);
        }
        this.name = fontFile.getName();
        file = fontFile;
    }

    public String toString() {
        return name + ", " + typeface + ", " + file;
    }
}
