/* Stand-in for the Flutter host's log (io.flutter), written for this project: hands on to android.util.Log. */
package io.flutter;

public final class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
