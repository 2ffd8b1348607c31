/* Stand-in for the Easemob push set-up, written for this project: no push service is used. */
package com.hyphenate.push;

import android.content.Context;

public class EMPushConfig {
    private EMPushConfig() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public EMPushConfig build() {
            return new EMPushConfig();
        }
    }
}
