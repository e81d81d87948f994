// Stand-in for the Flutter embedding's io.flutter.plugin.common.BasicMessageChannel: a named channel
// that sends and receives messages of type T through a BinaryMessenger and a MessageCodec.
package io.flutter.plugin.common;

import android.util.Log;

public final class BasicMessageChannel<T> {
    private static final String TAG = "BasicMessageChannel#";

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a message; the callback gets the decoded reply (null when nobody handles the channel). */
    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    /** Registers the handler for this channel; null removes it. */
    public void setMessageHandler(MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, binaryReply) -> {
            try {
                handler.onMessage(codec.decodeMessage(message),
                        reply -> binaryReply.reply(codec.encodeMessage(reply)));
            } catch (RuntimeException e) {
                // As in Flutter: a failing handler is logged and answered with an empty reply.
                Log.e(TAG + name, "Failed to handle message", e);
                binaryReply.reply(null);
            }
        });
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
