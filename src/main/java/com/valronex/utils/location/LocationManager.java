/*
 * requestLocation runs locate on its own worker thread and posts the result through a main-looper
 * Handler, so the callback always runs on the main thread. A null from locate becomes
 * onLocateFailed. The singleton keeps no per-request state, so overlapping requests each get their
 * own thread and callback.
 */
package com.valronex.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is for a post: the last known position from the system's location
 * providers, turned into an address with Geocoder on a worker thread. Without a position, without
 * permission, or when no address is found, the callback hears onLocateFailed.
 */
public class LocationManager {
    private static LocationManager instance;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void requestLocation(final Context context, final LocationCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Geocoder.getFromLocation blocks, so the lookup must stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationInfo info = locate(context.getApplicationContext());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            callback.onLocateFailed();
                        } else {
                            callback.onLocated(info);
                        }
                    }
                });
            }
        }, "locate").start();
    }

    private LocationInfo locate(Context context) {
        try {
            android.location.LocationManager system =
                    (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (system == null) {
                return null;
            }
            Location best = null;
            // getProviders(true) lists only enabled providers; the loop keeps the fix with the
            // largest getTime, e.g. a fix at time 1000 beats one at 900, and a tie keeps the
            // earlier provider's fix.
            for (String provider : system.getProviders(true)) {
                Location location = system.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // Only cached fixes are read, and no fresh fix is requested.
            if (best == null || !Geocoder.isPresent()) {
                return null;
            }
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            LocationInfo info = new LocationInfo();
            info.latitude = best.getLatitude();
            info.longitude = best.getLongitude();
            // When subLocality and thoroughfare are both missing, address falls back to the city,
            // so locality alone gives equal prefix and address; with nothing at all, both stay
            // empty.
            info.prefix = address.getLocality() == null ? "" : address.getLocality();
            StringBuilder rest = new StringBuilder();
            if (address.getSubLocality() != null) {
                rest.append(address.getSubLocality());
            }
            if (address.getThoroughfare() != null) {
                rest.append(address.getThoroughfare());
            }
            info.address = rest.length() > 0 ? rest.toString() : info.prefix;
            return info;
        } catch (SecurityException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
