/*
 * Stand-in for the Flutter host (io.flutter), written for this project. Messages travel as Java
 * objects (a MethodCall, an event) instead of encoded bytes.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void send(String channel, Object message, BinaryReply callback);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
