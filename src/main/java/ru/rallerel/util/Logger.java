/*
 * Logging contract with info, error and exception-with-cause levels.
 */
package ru.rallerel.util;

public interface Logger {
    void logInfo(String message);
    void logException(String message, Throwable exception);
    void logError(String message);
}
