/* Stand-in for the Sketch image library, written for this project: the app's set-up hook. */
package me.panpf.sketch;

import android.content.Context;

public interface Initializer {
    void onInitialize(Context context, Configuration configuration);
}
