/*
 * Drives the widget end to end: creating it through the shadow AppWidgetManager runs the host
 * update, a simulated fix fetches from a WeatherServer, and a pick on the settings screen redraws
 * it. Each stage is checked by sampling pixels of the bitmap the widget's RemoteViews put into its
 * image view.
 */
package com.telnovan.roadsterweather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnovan.roadsterweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiataWeatherWidgetTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    private Bitmap car(int widgetId)
    {
        // getViewFor gives a view built from the widget's latest RemoteViews, so each call sees
        // the newest drawing.
        ImageView image = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.image_miata_widget);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The top's placeholder is dark grey where the top is up and clear where it is down. */
    private static boolean topUp(Bitmap car)
    {
        return Color.alpha(car.getPixel(100, 35)) > 0;
    }

    @Test
    public void widgetShowsTheCarAndRedrawsOnWeatherAndSettings() throws Exception
    {
        // the host's update draws the saved (default) weather: clear and 65 F, so the top is down
        int widgetId = widgets.createWidget(MiataWeatherWidget.class, R.layout.miata_weather_widget);
        Bitmap car = car(widgetId);
        assertEquals(200, car.getWidth());
        assertEquals(false, topUp(car));
        // Pixel (100, 50) is on the body and (45, 88) on a wheel; red and black are the default
        // scheme and wheel colour.
        assertEquals(Color.RED, car.getPixel(100, 50));
        assertEquals(Color.BLACK, car.getPixel(45, 88));

        // a fix brings rain from the stand-in server: the top goes up
        WeatherServer server = new WeatherServer(0);
        System.setProperty("openweathermap.url", "http://127.0.0.1:" + server.getPort());
        Location seattle = new Location(LocationManager.GPS_PROVIDER);
        seattle.setLatitude(47.6);
        seattle.setLongitude(-122.3);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(seattle);
        // Polls for up to 10 s, 50 ms a pass, idling the main looper so the fetched weather is
        // drawn.
        for (int i = 0; i < 200 && !topUp(car(widgetId)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the assertion so the server and property are cleared even when the
        // assertion fails.
        server.stop();
        System.clearProperty("openweathermap.url");
        assertEquals(true, topUp(car(widgetId)));

        // a wheel colour picked on the settings screen redraws the widget
        ListView list = (ListView) Robolectric.buildActivity(StatsActivity.class).setup().get().findViewById(R.id.list_settings);
        // Row 3 is the wheel-colour setting; no row view is passed, only position and id.
        list.performItemClick(null, 3, 3);
        // Item 1 of the wheel list is blue, which reaches the widget once the looper is idled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, car(widgetId).getPixel(45, 88));
    }
}
