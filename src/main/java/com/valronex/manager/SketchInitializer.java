/*
 * Implements the Sketch Initializer with an empty body, leaving the passed Configuration
 * unchanged.
 */
package com.valronex.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import me.panpf.sketch.Configuration;
import me.panpf.sketch.Initializer;

public class SketchInitializer implements Initializer {

    @Override
    public void onInitialize(@NonNull Context context, @NonNull Configuration configuration) {
    }
}
