/* Stand-in for the Flutter host (io.flutter), written for this project: the application base class. */
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
