/*
 * Reasons a load fell back; IndicatorLoader sets only the last two.
 */
package com.pelnemex.starter;

public enum LoadStatus {
    NoIndicatorDirectorySelected, NoCurrentIndicatorSelected, SelectedIndicatorDoesntExist, ProblemReadingSelectedIndicator
}
