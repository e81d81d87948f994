// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity: an Activity
// that, on create, takes the engine cached under getCachedEngineId() (or makes a new one when there
// is no id or nothing is cached under it) and hands it to configureFlutterEngine. Nothing is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getCachedEngineId();
        FlutterEngine engine = engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
        configureFlutterEngine(engine != null ? engine : new FlutterEngine(this));
    }

    /** The id of the cached engine to use; null means this activity makes its own engine. */
    public String getCachedEngineId() {
        return null;
    }

    /** Called once with the engine, so subclasses can register their channels on it. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
