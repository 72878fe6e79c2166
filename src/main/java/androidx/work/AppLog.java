/*
 * Holds one EventLogger, created when the class loads, and returns it to every caller.
 */
package androidx.work;

import logging.EventLogger;

/**
 * The app's log: get() hands out the one EventLogger of the process.
 */
public final class AppLog {
    private static final EventLogger logger = new EventLogger();

    public static EventLogger get() {
        return logger;
    }
}
