/*
 * Sends each log line, prefixed with its numeric level, to the DebugLogger view, but only while
 * the enabled flag is set.
 */
package logging;

import io.github.japskiddin.debuglogger.ui.DebugLogger;

/**
 * The app's event log. While enabled, each logged line is shown in the DebugLogger view; App sets
 * the flag from PREF_DEBUG_LOGGER and the debug dialog's switch flips it.
 */
public final class EventLogger {
    /**
     * Volatile, so a change made on one thread is seen by log calls on another.
     */
    public volatile boolean enabled;

    public void log(int level, String text) {
        if (enabled) {
            DebugLogger.addLine(level + ": " + text);
        }
    }
}
