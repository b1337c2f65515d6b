package io.flutter.embedding.engine.loader;

import android.content.Context;

/**
 * Stand-in for Flutter's FlutterLoader: no native library is loaded; initialization only marks
 * it done and the bundle path is the usual asset folder.
 */
public class FlutterLoader {
    private boolean initialized = false;

    public void startInitialization(Context applicationContext) {
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }

    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
