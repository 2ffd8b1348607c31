/* Stand-in for the Flutter host's plugin interface (io.flutter), written for this project. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
