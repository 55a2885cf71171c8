/*
 * The plugins attached to an Engine, keyed by their class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PluginRegistry {
    public final Map<Class<?>, Plugin> plugins = new HashMap<>();
}
