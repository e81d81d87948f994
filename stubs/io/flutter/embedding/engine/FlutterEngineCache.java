// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngineCache: the process-wide
// map from engine id to pre-warmed FlutterEngine.
package io.flutter.embedding.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new ConcurrentHashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    /** The engine cached under engineId, or null. */
    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    /** Caches engine under engineId; a null engine removes the entry. */
    public void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }
}
