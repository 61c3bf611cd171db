/*
 * Checked exception raised when a font cannot be loaded, carrying either a message or the
 * underlying cause.
 */
package ru.rallerel.font.script;

public class FontException extends Exception {
    public FontException() {
    }

    public FontException(String message) {
        super(message);
    }

    public FontException(Throwable throwable) {
        super(throwable);
    }
}
