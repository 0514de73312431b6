/*
 * Reports the device position to the web view's script side as one-shot location events sent
 * through the bridge. The constructor makes a ProviderLocationListener only for those of the GPS
 * and network providers that the LocationManager reports. startListeners asks each existing
 * listener for updates, and each listener pushes its first fix as a locationChange event and then
 * unregisters itself. Loss of a provider is reported as an error event. Start calls are counted,
 * but a single stop clears the count and halts both listeners at once.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

public class LocationController implements ListenerLifecycle {
    final int UPDATE_INTERVAL = 1000;
    Context   context;
    MraidWebView  webView;
    JsBridge bridge;
    private ProviderLocationListener gpsListener;
    private ProviderLocationListener networkListener;
    private int listenerCount;
    private LocationManager locationManager;

    public LocationController(Context context, MraidWebView webView, JsBridge bridge) {
        this.context = context;
        this.webView = webView;
        this.bridge = bridge;
        // A SecurityException while looking up providers is absorbed, leaving both listeners null,
        // so later starts do nothing for them.
        try {
            locationManager =
                    (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            
            if (locationManager
                    .getProvider(LocationManager.GPS_PROVIDER) != null) {
                gpsListener = new ProviderLocationListener(LocationManager.GPS_PROVIDER);
            }

            if (locationManager
                    .getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                networkListener = new ProviderLocationListener(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
        }
    }

    private void sendLocationError() {
        bridge.fireEvent(webView,
                "error",
                "Location cannot be identified");
    }

    /**
     * Builds a script object literal with unquoted keys, not strict JSON; for latitude 30.5 and
     * longitude 120.25 it begins "{ lat: 30.5, lon: 120.25, acc: ", with the provider name quoted
     * under type and the fix time under ts.
     */
    private static String locationToJson(Location location) {
        return "{ lat: " + location.getLatitude() + ", lon: "
                + location.getLongitude() + ", acc: "
                + location.getAccuracy() + ", alt:"
                + location.getAltitude() + ", type: \""
                + location.getProvider() + "\", ts: "
                + location.getTime() + "}";
    }

    private void sendLocation(Location location) {
        String params = locationToJson(location);
        bridge.fireEvent(webView, "locationChange", params);
    }

    @Override
    public void startListeners() {
        // Only the first start since the last stop requests updates, network first and then GPS;
        // later starts only raise the count.
        if (listenerCount == 0) {
            if (null != networkListener) {
                networkListener.requestUpdates();
            }
            if (null != gpsListener) {
                gpsListener.requestUpdates();
            }
        }
        listenerCount += 1;
    }

    @Override
    public void stopListeners() {
        // The count is reset outright instead of decremented, so one stop ends location updates
        // for every earlier start; a listener that was never created throws here, and the catch
        // absorbs it.
        listenerCount = 0;
        try {
            gpsListener.stopUpdates();
        } catch (Exception e) {
        }
        try {
            networkListener.stopUpdates();
        } catch (Exception e) {
        }
    }

    class ProviderLocationListener implements LocationListener {
        String provider;
        LocationManager locationManager;

        public ProviderLocationListener(String provider) {
            this.provider = provider;
            locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public void stopUpdates() {
            locationManager.removeUpdates(this);
        }

        @Override
        public void onProviderDisabled(String disabledProvider) {
            sendLocationError();
        }

        @Override
        public void onLocationChanged(Location location) {
            // Sending and then removing updates makes each request deliver a single fix per
            // provider; a fresh fix needs another startListeners after a stop.
            sendLocation(location);
            stopUpdates();
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String statusProvider, int status, Bundle extras) {
            if (status == LocationProvider.OUT_OF_SERVICE) {
                sendLocationError();
            }
        }

        public void requestUpdates() {
            // A minimum time and distance of zero ask for the next fix as soon as the provider has
            // it.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    }
}
