/*
 * Keeps one process-wide last known device location behind a static lock and refreshes it from
 * Android's network and GPS providers. Constructing a tracker calls update(true), which runs
 * getLocation. getLocation checks fine location permission, records which providers are enabled,
 * registers this object for updates and stores any last known fix. onLocationChanged later stores
 * the new fix and unregisters this listener. Readers use getSharedLocation, getLatitude and
 * getLongitude, where 0 stands for no location.
 */
package com.zensatia.ads.sdk.common;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class LocationTracker extends Service implements LocationListener {

    private final Context m_context;

    /**
     * Set only by checkLocationAccessStatus. It keeps its previous value when permission is
     * missing, because both permission checks return before it is assigned.
     */
    boolean m_canGetLocation = false;

    boolean m_isNetworkEnabled = false;
    boolean m_isGPSEnabled = false;

    /**
     * Passed to requestLocationUpdates together with MIN_TIME_BW_UPDATES (60000 ms) as the minimum
     * movement between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; //10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    protected LocationManager locationManager;

    private static final String TAG = LocationTracker.class.getSimpleName();

    private static Object s_lock = new Object();
    /**
     * Static, so every tracker instance and caller in the process shares one value; it is read and
     * written only under s_lock.
     */
    private static Location s_location = null;

    public static Location getSharedLocation() {
        synchronized (s_lock) {
            return s_location;
        }
    }

    public static void setSharedLocation(Location location) {
        if (location == null) {
            return;
        }
        // A latitude or longitude of exactly 0 is treated as no fix and ignored. This matches
        // getLatitude and getLongitude, which return 0 when nothing is stored.
        if ((location.getLatitude() == 0) || (location.getLongitude() == 0)) {
            return;
        }
        synchronized (s_lock) {
            s_location = location;
        }
    }

    public LocationTracker(Context context) {
        // The application context is kept, so no short-lived context such as an Activity is held.
        // It serves the permission checks and the LocationManager lookup.
        this.m_context = context.getApplicationContext();
        update(true);
    }

    /**
     * With force false, providers are queried only while no location has been stored yet; with
     * force true they are queried on every call.
     */
    public void update(boolean force) {
        if (force) {
            getLocation();
        } else {
            if (getSharedLocation() == null) {
                getLocation();
            }
        }
    }

    /**
     * Must run after locationManager is assigned. It records both provider flags, which
     * getLocation reads right afterwards to choose providers.
     */
    private boolean checkLocationAccessStatus() {
        int permission = ContextCompat.checkSelfPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // getting GPS status
        m_isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        m_isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!m_isGPSEnabled && !m_isNetworkEnabled) {
            // no network provider is enabled
            this.m_canGetLocation = false;
        } else {
            this.m_canGetLocation = true;
        }

        return m_canGetLocation;
    }

    /**
     * Returns null when permission is missing, even if a shared location exists. Otherwise it
     * returns the shared location, which may come from an earlier call or another instance rather
     * than this call.
     */
    public Location getLocation() {
        int permission = ContextCompat.checkSelfPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        try {
            locationManager = (LocationManager) m_context
                    .getSystemService(LOCATION_SERVICE);

            if (!checkLocationAccessStatus()) {
                return getSharedLocation();
            }

            Location location = null;

            // The network provider is tried first. GPS is registered when the network provider is
            // off or has no last known location, so both providers can end up registered at once.
            if (m_isNetworkEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.d("Network", "Network");
                if (locationManager != null) {
                    location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        setSharedLocation(location);
                    }
                }
            }

            if (location == null && m_isGPSEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.d("GPS Enabled", "GPS Enabled");
                if (locationManager != null) {
                    location = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        setSharedLocation(location);
                    }
                }
            }

        } catch (Exception e) {
            // An exception from any location call is printed, and the shared location is still
            // returned.
            e.printStackTrace();
        }

        return getSharedLocation();
    }

    public double getLatitude() {
        Location location = getSharedLocation();

        if (location == null) {
            return 0;
        } else {
            return location.getLatitude();
        }
    }

    public double getLongitude() {
        Location location = getSharedLocation();
        if (location == null) {
            return 0;
        } else {
            return location.getLongitude();
        }
    }

    /**
     * Reflects the last checkLocationAccessStatus result; it is false until one has run with
     * permission granted.
     */
    public boolean canGetLocation() {
        return m_canGetLocation;
    }

    /**
     * Removes this listener from every provider it was registered with.
     */
    public void stopUsingGPS() {
        int permission = ContextCompat.checkSelfPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (locationManager != null) {
            locationManager.removeUpdates(LocationTracker.this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();

            Log.d(TAG, "onLocationChanged is - \nLat: " + lat + "\nLong: "
                    + lon + " provider:" + location.getProvider() + " mock:"
                    + location.isFromMockProvider());

            setSharedLocation(location);

            // Because the listener unregisters after the first fix, further updates need another
            // getLocation call, for example through update.
            stopUsingGPS();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged " + provider + " : " + status + ":"
                + printBundle(extras));
    }

    /**
     * Builds text for logging. Any exception while reading the bundle is swallowed and the text
     * built so far is returned. Example: null gives "extras = null\n". A bundle holding a=1 and
     * b=2 adds "++ bundle key count = 2\n" and "key=a : 1,key=b : 2,\n", in the key set's order.
     */
    public static String printBundle(Bundle b) {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append("extras = " + b);
            sb.append("\n");

            if (b != null) {
                sb.append("++ bundle key count = " + b.keySet().size());

                sb.append("\n");

                for (String key : b.keySet()) {
                    sb.append("key=" + key + " : " + b.get(key) + ",");
                }

                sb.append("\n");
            }
        } catch (Exception e) {
        } finally {
        }

        return sb.toString();
    }

    /**
     * Returning null means no client can bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
