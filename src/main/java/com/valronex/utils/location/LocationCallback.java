package com.valronex.utils.location;

/**
 * Result of LocationManager.requestLocation, on the main thread.
 */
public interface LocationCallback {
    void onLocated(LocationInfo info);

    void onLocateFailed();
}
