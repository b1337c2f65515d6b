package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;

/**
 * Stand-in for Flutter's DartExecutor. No Dart runs: executeDartEntrypoint records the entrypoint
 * and its arguments. getBinaryMessenger is the native end of the engine's messenger,
 * getDartMessenger the end a Dart program would use (tests play the Dart side through it).
 */
public class DartExecutor {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this(pathToBundle, null, dartEntrypointFunctionName);
        }

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    private final DartMessenger nativeEnd = new DartMessenger();
    private final DartMessenger dartEnd = new DartMessenger();
    private DartEntrypoint entrypoint;
    private List<String> entrypointArgs;

    public DartExecutor() {
        nativeEnd.peer = dartEnd;
        dartEnd.peer = nativeEnd;
    }

    /**
     * Only the first call counts, as in Flutter.
     */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        if (entrypoint != null)
            return;
        entrypoint = dartEntrypoint;
        entrypointArgs = dartEntrypointArgs;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    public List<String> getEntrypointArgs() {
        return entrypointArgs;
    }

    public BinaryMessenger getBinaryMessenger() {
        return nativeEnd;
    }

    public BinaryMessenger getDartMessenger() {
        return dartEnd;
    }
}
