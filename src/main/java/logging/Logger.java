/*
 * Holds the single shared Logger in a static field, which stays null until it is assigned.
 */
package logging;

/**
 * Process-wide logger singleton that App creates at start.
 */
public final class Logger {
    public static Logger instance;
}
