/*
 * Stand-in for the Flutter host's v1 view (io.flutter), written for this project. No Dart runs and
 * nothing is drawn: the view is its route's messenger (channel handlers kept by name in a
 * DartExecutor) and reports its first frame once it is attached to a window.
 */
package io.flutter.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterView extends View implements BinaryMessenger {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final List<FirstFrameListener> firstFrameListeners = new ArrayList<>();

    public FlutterView(Context context) {
        super(context);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        dartExecutor.setMessageHandler(channel, handler);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        dartExecutor.send(channel, message, callback);
    }

    public void addFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    public void enableTransparentBackground() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (FirstFrameListener listener : firstFrameListeners) {
            listener.onFirstFrame();
        }
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }
}
