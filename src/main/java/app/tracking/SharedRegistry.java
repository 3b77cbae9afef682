/*
 * Holds one process-wide mutable string-to-string map in a static field.
 */
package app.tracking;

import java.util.HashMap;

public abstract class SharedRegistry {
    public static final HashMap<String, String> registry = new HashMap<>();
}
