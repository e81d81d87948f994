// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor. No Dart runs
// here: it records the entry point it was asked to run, and as a BinaryMessenger it is a loopback:
// a message goes to the handler registered under its channel name, and with none registered the
// reply is null. Whoever plays the Dart side (a test, an example) registers and sends through it.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartEntrypoint dartEntrypoint;

    /** Starts the given entry point: recorded only, as no Dart VM runs here. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (this.dartEntrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        this.dartEntrypoint = dartEntrypoint;
    }

    /** The entry point executeDartEntrypoint was given, or null when none ran yet. */
    public DartEntrypoint getDartEntrypoint() {
        return dartEntrypoint;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Which Dart function of which bundle to run. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** The app's main() in the default asset bundle. */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
