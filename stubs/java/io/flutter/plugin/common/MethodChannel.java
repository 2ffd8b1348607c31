/*
 * Stand-in for the Flutter host (io.flutter), written for this project. A channel sets its handler
 * on the messenger under its name; a reply from Dart is a MethodChannel.Reply.
 */
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                // An exception from the handler propagates here, while Flutter catches it and
                // replies with an error.
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Reply(errorCode, errorMessage));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(new Reply("notImplemented", null));
                    }
                });
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                // Every reply reaches success here, even an error Reply or null, while Flutter
                // sends a null reply to notImplemented and an error envelope to error.
                callback.success(reply);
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

    /** An error answer, as Dart receives it. */
    public static final class Reply {
        public final String code;
        public final String message;

        Reply(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
