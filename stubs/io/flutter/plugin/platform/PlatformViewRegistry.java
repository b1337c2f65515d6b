package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for Flutter's platform-view registry: keeps the factories by view type. createView
 * does what the engine does when a Dart page asks for a platform view of that type.
 */
public class PlatformViewRegistry {
    private final HashMap<String, PlatformViewFactory> factories = new HashMap<>();
    private int nextId = 0;

    /**
     * false if the type is already registered
     */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId))
            return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }

    /**
     * null for an unregistered type
     */
    public PlatformView createView(Context context, String viewTypeId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        return factory == null ? null : factory.create(context, nextId++, args);
    }
}
