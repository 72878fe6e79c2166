package androidx.work;

import logging.EventLogger;

/**
 * The app's log, under the name the shrinker gave it: m() hands out the one EventLogger of the
 * process.
 */
public final class o_2 {
    private static final EventLogger logger = new EventLogger();

    public static EventLogger m() {
        return logger;
    }
}
