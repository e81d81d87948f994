// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: holds the
// DartExecutor (the loopback messenger) of one engine; no Flutter runtime is loaded.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
