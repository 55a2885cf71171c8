/*
 * A plain stand-in for the engine that runs the app's UI code: it runs nothing and only holds the
 * plugins attached to it.
 */
package unnamed;

public final class Engine {
    public final PluginRegistry pluginRegistry = new PluginRegistry();
}
