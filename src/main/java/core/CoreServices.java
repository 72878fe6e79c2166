/*
 * Exposes one shared instance through a public static field, which reads as null until it is
 * assigned.
 */
package core;

/**
 * Process-wide services singleton that App creates at start.
 */
public final class CoreServices {
    public static CoreServices instance;
}
