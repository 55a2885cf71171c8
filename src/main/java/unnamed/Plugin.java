/*
 * Marks a plugin that an Engine's PluginRegistry can hold.
 */
package unnamed;

public interface Plugin {
}
