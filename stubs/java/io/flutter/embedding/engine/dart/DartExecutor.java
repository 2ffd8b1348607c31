/*
 * Stand-in for the Flutter host (io.flutter), written for this project. It keeps the native handler
 * of each channel by name. The Dart side is played by a test or the start command: deliverFromDart
 * hands a message to a channel's handler as Dart would, and sentToDart lists what native code sent.
 */
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final List<Object[]> sent = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        sent.add(new Object[]{channel, message});
    }

    /** Delivers a message to the channel's handler; false when no handler is set on that channel. */
    public boolean deliverFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMessage(message, reply);
        return true;
    }

    /** Each entry is {channel, message} in the order native code sent them. */
    public List<Object[]> sentToDart() {
        return sent;
    }
}
