package ru.rallerel.font.script;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;

/**
 * Builds contexts that stop any script running longer than about one second.
 */
public class JsContextFactory extends ContextFactory {
    protected Context makeContext() {
        Context cx = new JsContext();
        // The observer runs every 1000 instructions, so the time limit is checked only that often,
        // not exactly at one second.
        cx.setInstructionObserverThreshold(1000);
        return cx;
    }

    protected void observeInstructionCount(Context cx, int instructionCount) {
        // The cast holds because makeContext only ever creates JsContext.
        JsContext mcx = (JsContext) cx;
        long currentTime = System.currentTimeMillis();
        if (currentTime - mcx.startTime > 1000) {
            // More than 1 second since the script invocation began:
            // it is time to stop the script.
            throw new RuntimeException("Evaluation time is too long, interrupted forcefully");
        }
    }

    // Override 'protected Object doTopCall(...)' to capture the time script
    // invocation began
    protected Object doTopCall(Callable callable,
                               Context cx, Scriptable scope,
                               Scriptable thisObj, Object[] args) {
        // Stamping the start here makes the one-second limit apply to each top-level call, not to
        // the context's lifetime.
        JsContext mcx = (JsContext) cx;
        mcx.startTime = System.currentTimeMillis();
        return super.doTopCall(callable, cx, scope, thisObj, args);
    }
}
