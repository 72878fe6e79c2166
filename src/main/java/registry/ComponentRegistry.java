/*
 * Holds the one shared registry in a static field, which stays null until it is assigned.
 */
package registry;

/**
 * Process-wide component registry that App creates at start.
 */
public final class ComponentRegistry {
    public static ComponentRegistry instance;

    public ComponentRegistry(int kind) {
    }
}
