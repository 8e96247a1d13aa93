/*
 * Each test runs against a WeatherServer on a free loopback port, and the app's weather address is
 * pointed at it through a system property that is cleared afterwards. fixAt starts a fresh
 * StatsActivity, simulates one GPS fix and polls the main looper until the fetches it caused have
 * logged an outcome. fetches counts those outcomes from ShadowLog, and assertDrawn compares the
 * saved cache with the preview's layer count.
 */
package com.telnovan.roadsterweather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.LastResultsCache;
import com.telnovan.roadsterweather.common.TimeOfDay;
import com.telnovan.roadsterweather.common.WeatherInfo;
import com.telnovan.roadsterweather.ui.StatsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import weatherserver.WeatherServer;

/** A location fix on the started app fetches the weather from the stand-in server and redraws. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherServer server;
    /**
     * Fixes sent so far in this test; ShadowLog keeps every line logged during the test, so the
     * wait compares the running fetch count with two per fix sent.
     */
    private int fixes;

    @Before
    public void startServer() throws Exception
    {
        server = new WeatherServer(0);
        System.setProperty("openweathermap.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer()
    {
        server.stop();
        System.clearProperty("openweathermap.url");
    }

    /**
     * Starts the app and sends it one fix, which both the preview's and the widget's services fetch
     * for; waits, 10 s at most, until both fetches have ended and the preview is redrawn if expected.
     */
    private ImageView fixAt(double lat, double lon, boolean redraw) throws InterruptedException
    {
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        ImageView preview = (ImageView) activity.findViewById(R.id.image_settings_preview);
        // Kept to detect a redraw by identity: the loop waits for the preview to hold a different
        // drawable object.
        Drawable before = preview.getDrawable();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        fixes++;
        // Each pass sleeps 50 ms and idles the main looper so results posted from the fetch
        // threads run. The loop ends early once enough fetches are logged and, if a redraw is
        // expected, the drawable has changed; on timeout it just returns, leaving the assertions
        // to fail.
        for (int i = 0; i < 200 && (fetches("") < 2 * fixes || redraw && preview.getDrawable() == before); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return preview;
    }

    private long fetches(String outcome)
    {
        // A fetch has ended when it logs a message starting "Response from weather" or equal to
        // "Request failed"; the outcome prefix narrows that further, as when counting failures
        // only.
        return ShadowLog.getLogs().stream().map(log -> String.valueOf(log.msg)).filter(msg -> msg.startsWith(outcome)
                && (msg.startsWith("Response from weather") || msg.equals("Request failed"))).count();
    }

    private void assertDrawn(ImageView preview, boolean topUp)
    {
        LastResultsCache cache = new LastResultsCache(context);
        TimeOfDay timeOfDay = new WeatherInfo(context).getTimeOfDay();
        assertEquals(topUp, cache.getTopUpCache());
        assertEquals(timeOfDay, cache.getTimeOfDayCache());
        // Body, antenna and wheels are always drawn, and the top and the night light add one each,
        // so a night car with the top up has five.
        int layers = 3 + (topUp ? 1 : 0) + (timeOfDay == TimeOfDay.Night ? 1 : 0);
        assertEquals(layers, ((LayerDrawable) preview.getDrawable()).getNumberOfLayers());
    }

    @Test
    public void fixFetchesWeatherAndRedrawsThePreview() throws Exception
    {
        // Los Angeles: clear at 78 F, above the default minimum of 62, so the top comes down
        ImageView preview = fixAt(34.0, -118.3, true);
        assertEquals(800, new WeatherInfo(context).getWeatherCode());
        assertDrawn(preview, false);

        // Seattle: rain, so the top goes up
        preview = fixAt(47.6, -122.3, true);
        assertEquals(501, new WeatherInfo(context).getWeatherCode());
        assertDrawn(preview, true);

        // with the server down the previous weather stays
        server.stop();
        fixAt(34.0, -118.3, false);
        // One fix with the server down gives two failures, one from each of the two services that
        // fetch.
        assertEquals(2, fetches("Request failed"));
        assertEquals(501, new WeatherInfo(context).getWeatherCode());
        assertTrue(new LastResultsCache(context).getTopUpCache());
    }
}
