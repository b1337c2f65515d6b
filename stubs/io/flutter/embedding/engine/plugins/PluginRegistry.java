/*
 * Unlike Flutter's registry, single plugins cannot be removed here, and none are attached to an
 * activity.
 */
package io.flutter.embedding.engine.plugins;

import java.util.LinkedHashMap;

/**
 * Stand-in for the engine's plugin registry: add attaches a plugin once per class, removeAll
 * detaches them all (engine destroy).
 */
public class PluginRegistry {
    private final LinkedHashMap<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass()))
            return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins.values())
            plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
