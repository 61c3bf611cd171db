package com.pelnemex.starter;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric builds a new Application for every test, but Application.instance and the state tree
 * (Application.globalState) are static and stay from an earlier test, so onCreate of the new one
 * skips its start-up. This runs the start-up again for the current Application in that case.
 */
public final class StartedApplication {
    private StartedApplication() {
    }

    public static Application get() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        if (Application.instance != app) {
            Application.instance = null;
            // The forecast state refuses to be set again to an equal value, so it is cleared
            // first; with no instance, no listener hears that.
            Application.globalState.environment.location.weather.setValue(null);
            app.onCreate();
        }
        return app;
    }
}
