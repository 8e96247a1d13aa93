/*
 * Decides whether the car picture shows its top up or down, and redraws it. setLocationOn asks the
 * platform for location fixes; the first fix cancels further updates and starts an
 * OpenWeatherRunnable on a new thread, whose result is saved and then applied on the main thread
 * by updateWeather. updateWeather redraws whichever targets are set, an in-app ImageView, a
 * home-screen widget RemoteViews, or both. Until a fresh reading arrives, the last saved one is
 * used.
 */
package com.telnovan.roadsterweather.services;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.TimeOfDay;
import com.telnovan.roadsterweather.common.WeatherInfo;
import com.telnovan.roadsterweather.ui.MiataWeatherWidget;

public class WeatherService implements LocationListener
{
    /*This is a list of weather codes that are suitable for driving the Miata with the top down.
     */
    private static String[] acceptableWeatherCodeRegexes = new String[]{
            "8\\d+", //clear sky and all clouds
            "95\\d", //calm through violent wind
            };

    private RemoteViews remoteViews;
    private ImageView updateImage;
    private Location location;
    private LocationManager locationManager;
    private WeatherInfo weatherInfo;
    private Preferences prefs;
    private Context context;

    /**
     * Neither target is set yet at this point, so this first updateWeather draws nothing; a target
     * must be set before a later updateWeather call shows anything.
     */
    public WeatherService(Context context) {
        this.context = context;
        prefs = new Preferences(context);
        weatherInfo = new WeatherInfo(context);
        updateWeather();
    }

    public void setRemoteViews(RemoteViews remoteViews)
    {
        this.remoteViews = remoteViews;
    }

    public void setImageView(ImageView updateImage) { this.updateImage = updateImage; }

    @Override
    public void onLocationChanged(Location location)
    {
        this.location = location;
        // Only one fix is used per setLocationOn call, and this needs locationManager, so
        // setLocationOn must have run first.
        locationManager.removeUpdates(this);
        OpenWeatherRunnable weather = new OpenWeatherRunnable(location, new OpenWeatherRunnable.Callback(){
            @Override
            public void finished(final WeatherInfo results)
            {
                // A failed fetch leaves the previous reading in place.
                if (results != null){
                    Log.i(getClass().toString(), "Response from weather: " + results);
                    WeatherService.this.weatherInfo = results;
                    results.save(context);
                    // Views may only be touched on the main thread, so the redraw is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WeatherService.this.weatherInfo = results;
                            WeatherService.this.updateWeather();
                        }
                    });
                }
            }
        });
        new Thread(weather).start();
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override public void onProviderEnabled(String provider) {}

    @Override public void onProviderDisabled(String provider) {}

    /**
     * The top goes down only when the code fully matches one of the acceptable patterns and the
     * temperature is at least the minimum. For example, code 801 at 70 degrees with a minimum of
     * 62 gives false, while code 500, or code 800 at 55 degrees, gives true.
     */
    public boolean isTopUp(){
        int checkAgainstCode = weatherInfo.getWeatherCode();
        float checkAgainstTemp = weatherInfo.getTemp();
        String currentCode = Integer.toString(checkAgainstCode);
        for(String code : acceptableWeatherCodeRegexes){
            if(currentCode.matches(code) && checkAgainstTemp >= prefs.getMinTemp()){
                return false;
            }
        }
        return true;
    }

    public void setLocationOn(){
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        String locationProvider;
        // GPS is preferred when it is enabled, otherwise the network provider is used.
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        // Falls back to the last known fix only when no fix is held yet.
        if(location == null){
            location = locationManager.getLastKnownLocation(locationProvider);
        }
        // A minimum time and distance of zero ask for the next fix as soon as possible.
        locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
    }

    public void updateWeather(){
        if(updateImage != null){
            setImage(isTopUp(), weatherInfo.getTimeOfDay());
        }
        if(remoteViews != null){
            setWidgetImage(isTopUp(), weatherInfo.getTimeOfDay());
        }
    }

    public void setWidgetImage(boolean isTopUp, TimeOfDay currentTimeOfDay){
        // A fresh Preferences picks up the most recently saved color and style.
        Preferences prefs = new Preferences(context);
        ColorSchemeService colorSchemeService = new ColorSchemeService();
        remoteViews.setImageViewBitmap(R.id.image_miata_widget, colorSchemeService.getMiataImageBitmap(context, isTopUp, currentTimeOfDay, prefs.getColorScheme(), prefs.getStyle()));

        // Push update for this widget to the home screen
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, MiataWeatherWidget.class);
        // Pushes the same image to every placed instance of the widget.
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);
    }

    public void setImage(boolean isTopUp, TimeOfDay currentTimeOfDay) {
        ColorSchemeService colorSchemeService = new ColorSchemeService();
        // Unlike setWidgetImage, this uses the preferences that were read when the service was
        // built.
        updateImage.setImageDrawable(colorSchemeService.getMiataImage(context, isTopUp, currentTimeOfDay, prefs.getColorScheme(), prefs.getStyle()));
    }
}
