// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: the byte channel
// between Java and Dart, keyed by channel name.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** Sends a message on a channel; callback (may be null) gets the reply, null when nobody answers. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Registers the handler for a channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
