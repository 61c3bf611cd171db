package ru.rallerel.font.script;

import org.mozilla.javascript.Context;

/**
 * Context that carries the start time of the current top-level call.
 */
class JsContext extends Context {
    // We will use this field to store time script invocation started
    long startTime;
}
