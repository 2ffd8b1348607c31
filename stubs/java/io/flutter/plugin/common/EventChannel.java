/*
 * Stand-in for the Flutter host (io.flutter), written for this project. Dart starts listening by
 * delivering the message "listen" on the channel (and "cancel" to stop); each event the native side
 * emits is sent to Dart on the same channel.
 */
package io.flutter.plugin.common;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                if ("listen".equals(message)) {
                    handler.onListen(null, new EventSink() {
                        @Override
                        public void success(Object event) {
                            messenger.send(name, event, null);
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            messenger.send(name, errorCode, null);
                        }

                        @Override
                        public void endOfStream() {
                        }
                    });
                } else if ("cancel".equals(message)) {
                    handler.onCancel(null);
                }
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
