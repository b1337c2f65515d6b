/*
 * Every engine made here is new and separate; Flutter's group spawns each engine after the first
 * from its first live engine, sharing that engine's resources.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's FlutterEngineGroup: initializes the loader and makes engines that run an
 * entrypoint; keeps the live ones (a destroyed engine leaves the group).
 */
public class FlutterEngineGroup {
    /**
     * Holds only context, entrypoint and arguments; Flutter's Options also carries an initial
     * route and whether plugins register automatically.
     */
    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint dartEntrypoint;
        private List<String> dartEntrypointArgs;

        public Options(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public DartExecutor.DartEntrypoint getDartEntrypoint() {
            return dartEntrypoint;
        }

        public List<String> getDartEntrypointArgs() {
            return dartEntrypointArgs;
        }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint dartEntrypoint) {
            this.dartEntrypoint = dartEntrypoint;
            return this;
        }

        public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
            this.dartEntrypointArgs = dartEntrypointArgs;
            return this;
        }
    }

    protected final List<FlutterEngine> activeEngines = new ArrayList<>();

    public FlutterEngineGroup(Context context) {
        FlutterLoader loader = FlutterInjector.instance().flutterLoader();
        if (!loader.initialized()) {
            loader.startInitialization(context.getApplicationContext());
            loader.ensureInitializationComplete(context.getApplicationContext(), null);
        }
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint dartEntrypoint) {
        return createAndRunEngine(new Options(context).setDartEntrypoint(dartEntrypoint));
    }

    /**
     * A null entrypoint runs "main" of the app bundle.
     */
    public FlutterEngine createAndRunEngine(Options options) {
        DartExecutor.DartEntrypoint entrypoint = options.getDartEntrypoint();
        if (entrypoint == null)
            entrypoint = new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
        FlutterEngine engine = createEngine(options.getContext());
        engine.getDartExecutor().executeDartEntrypoint(entrypoint, options.getDartEntrypointArgs());
        return engine;
    }

    /**
     * An engine of the group that runs nothing yet.
     */
    protected FlutterEngine createEngine(Context context) {
        final FlutterEngine engine = new FlutterEngine(context);
        activeEngines.add(engine);
        engine.setEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onEngineWillDestroy() {
                activeEngines.remove(engine);
            }
        });
        return engine;
    }

    public int getEngineCount() {
        return activeEngines.size();
    }
}
