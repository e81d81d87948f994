// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel: method calls over a
// BinaryMessenger. A call travels as the list [method, arguments] in StandardMessageCodec; the reply
// is [result] for success, [code, message, details] for an error, and no bytes (null) for
// notImplemented or when nothing handles the channel.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    private static final String TAG = "MethodChannel#";
    private static final StandardMessageCodec CODEC = new StandardMessageCodec();

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls method on the other side of the channel; callback (may be null) gets the outcome. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, CODEC.encodeMessage(new ArrayList<>(Arrays.asList(method, arguments))),
                callback == null ? null : reply -> {
                    if (reply == null) {
                        callback.notImplemented();
                        return;
                    }
                    List<?> envelope = (List<?>) CODEC.decodeMessage(reply);
                    if (envelope.size() == 1) {
                        callback.success(envelope.get(0));
                    } else {
                        callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
                    }
                });
    }

    /** Registers the handler for calls on this channel; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            List<?> call = (List<?>) CODEC.decodeMessage(message);
            Result result = new Result() {
                @Override
                public void success(Object value) {
                    reply.reply(CODEC.encodeMessage(new ArrayList<>(Collections.singletonList(value))));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(CODEC.encodeMessage(new ArrayList<>(Arrays.asList(errorCode, errorMessage, errorDetails))));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), result);
            } catch (RuntimeException e) {
                // As in Flutter: an exception from the handler becomes an "error" reply.
                Log.e(TAG + name, "Failed to handle method call", e);
                result.error("error", e.getMessage(), Log.getStackTraceString(e));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
