/*
 * Every host update, whatever widget ids it names, goes to the static update, which needs only a
 * Context. It builds a fresh WeatherService, hands it a RemoteViews of the widget layout, and then
 * asks it to update the weather and switch location on, in that order.
 */
package com.telnovan.roadsterweather.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.services.WeatherService;

/**
 * Home-screen widget showing the car for the saved weather; a location fix brings fresh weather.
 */
public class MiataWeatherWidget extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        update(context);
    }

    public static void update(Context context)
    {
        WeatherService service = new WeatherService(context);
        service.setRemoteViews(new RemoteViews(context.getPackageName(), R.layout.miata_weather_widget));
        service.updateWeather();
        service.setLocationOn();
    }
}
