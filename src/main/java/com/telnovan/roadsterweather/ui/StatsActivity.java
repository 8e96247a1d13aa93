/*
 * Shows a progress indicator and registers for location updates, from GPS when that provider is
 * enabled and otherwise from the network provider. The first fix is stored and passed to
 * getWeather, which creates a WeatherService, and then the listener is removed, so only one update
 * is handled. onDestroy also removes the listener in case no fix has arrived. The minimum
 * temperature and color scheme are read from Preferences once, at creation.
 */
package com.telnovan.roadsterweather.ui;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Window;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.ColorScheme;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.services.WeatherService;

/**
 * Activity that listens for a single location update and then
 * creates a WeatherService.
 */
public class StatsActivity extends ActionBarActivity implements LocationListener {
    private LocationManager locationManager;
    private WeatherService service;
    private Location location;
    private String locationProvider;
    private int minimumTempForTopDown;
    private ColorScheme colorScheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why this call
        // comes before it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(true);
        setContentView(R.layout.activity_stats);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Preferences prefs = new Preferences(getApplicationContext());
        minimumTempForTopDown = prefs.getMinTemp();
        colorScheme = prefs.getColorScheme();
        startLocationListening();
    }

    public void endLocationListening() {
        try {
            // Any exception from removal is logged and swallowed, so calling this when nothing is
            // registered, or calling it twice, does not throw.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            Log.i(e.getMessage(), e.getStackTrace().toString());
        }
    }

    public void startLocationListening() {
        setProgressBarIndeterminateVisibility(true);
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                locationProvider = LocationManager.GPS_PROVIDER;
            else {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            }
            // Asks for updates at most every 1000 ms, with a minimum distance of 0 m. A failure
            // such as a SecurityException is logged and not rethrown.
            locationManager.requestLocationUpdates(locationProvider, 1000, 0, this);
        } catch (Exception e) {
            Log.i(e.getMessage(), e.getStackTrace().toString());
        }
    }

    public void getWeather(Location location) {
        service = new WeatherService(this);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the first fix must not keep the listener, and this activity, registered.
        endLocationListening();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing the listener after the first fix makes this one-shot. A later call to
        // startLocationListening registers it again.
        this.location = location;
        getWeather(location);
        endLocationListening();
    }

    /**
     * Provider changes are ignored. The provider is chosen only in startLocationListening, so
     * disabling it leaves the listener waiting.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
