/*
 * Draws the car through ColorSchemeService.getMiataImage and checks the resulting LayerDrawable:
 * which drawable resources its layers came from, in what order, and which multiply filter each
 * tinted layer carries. Settings are changed through Preferences on the same application context
 * the service reads, so a test sets a preference before drawing. Drawing also records the top and
 * time of day in LastResultsCache.
 */
package com.telnovan.roadsterweather.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.ColorScheme;
import com.telnovan.roadsterweather.common.LastResultsCache;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.Style;
import com.telnovan.roadsterweather.common.TimeOfDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorSchemeServiceTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(context);

    private LayerDrawable car(boolean topUp, TimeOfDay timeOfDay, ColorScheme body, Style style)
    {
        return (LayerDrawable) new ColorSchemeService().getMiataImage(context, topUp, timeOfDay, body, style);
    }

    private static int[] layers(LayerDrawable car)
    {
        int[] ids = new int[car.getNumberOfLayers()];
        for (int i = 0; i < ids.length; i++) {
            // Robolectric's shadow records the resource each layer was inflated from, giving the
            // layer stack bottom to top as resource ids.
            ids[i] = shadowOf(car.getDrawable(i)).getCreatedFromResId();
        }
        return ids;
    }

    private static PorterDuffColorFilter tint(int color)
    {
        // Tints are compared as whole filters, so an assertion holds only if the layer has this
        // colour and the MULTIPLY mode.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    @Test
    public void layersFollowTimeOfDayAndTop()
    {
        // Layer order is body, night light only at night, top only when up, antenna, then wheels,
        // so a night car with the top up has five layers.
        assertArrayEquals(new int[]{R.drawable.body_day, R.drawable.periphareal_antenna, R.drawable.periphareal_wheels_daisy},
                layers(car(false, TimeOfDay.Day, ColorScheme.Red, Style.Simple)));
        assertArrayEquals(new int[]{R.drawable.body_day, R.drawable.periphareal_top, R.drawable.periphareal_antenna,
                R.drawable.periphareal_wheels_daisy}, layers(car(true, TimeOfDay.Day, ColorScheme.Red, Style.Simple)));
        assertArrayEquals(new int[]{R.drawable.body_night, R.drawable.periphareal_night_light, R.drawable.periphareal_antenna,
                R.drawable.periphareal_wheels_daisy}, layers(car(false, TimeOfDay.Night, ColorScheme.Red, Style.Simple)));
        LayerDrawable nightTopUp = car(true, TimeOfDay.Night, ColorScheme.Red, Style.Simple);
        assertArrayEquals(new int[]{R.drawable.body_night, R.drawable.periphareal_night_light, R.drawable.periphareal_top,
                R.drawable.periphareal_antenna, R.drawable.periphareal_wheels_daisy}, layers(nightTopUp));

        // the drawn state is remembered for the next start
        LastResultsCache cache = new LastResultsCache(context);
        assertEquals(true, cache.getTopUpCache());
        assertEquals(TimeOfDay.Night, cache.getTimeOfDayCache());
    }

    @Test
    public void bodyAndWheelsAreTintedFromTheSettings()
    {
        // The wheels take their tint from the wheel-colour preference, not from the body scheme
        // passed to getMiataImage.
        prefs.setWheelColor(ColorScheme.White);
        LayerDrawable blue = car(false, TimeOfDay.Day, ColorScheme.Blue, Style.Simple);
        assertEquals(tint(Color.BLUE), blue.getDrawable(0).getColorFilter());
        // Index 2 is the wheels because a day car with the top down has only body, antenna and
        // wheels.
        assertEquals(tint(Color.WHITE), blue.getDrawable(2).getColorFilter());

        prefs.setCustomColor(Color.rgb(10, 200, 30));
        // Custom takes the body tint from the stored custom colour.
        assertEquals(tint(Color.rgb(10, 200, 30)), car(false, TimeOfDay.Day, ColorScheme.Custom, Style.Simple).getDrawable(0).getColorFilter());
    }

    @Test
    public void detailedAntennaLinesAreTintedWithTheDetailColor()
    {
        prefs.setDetailFillColor(ColorScheme.Blue);
        LayerDrawable detailed = car(true, TimeOfDay.Day, ColorScheme.Red, Style.Detailed);
        // With the top up by day, index 2 is the antenna; the Detailed style draws the
        // antenna-lines drawable there and tints it with the detail colour.
        assertEquals(R.drawable.periphareal_antenna_lines, shadowOf(detailed.getDrawable(2)).getCreatedFromResId());
        assertEquals(tint(Color.BLUE), detailed.getDrawable(2).getColorFilter());

        prefs.setDetailFillColor(ColorScheme.Custom);
        prefs.setDetailCustomFillColor(Color.rgb(250, 120, 0));
        // A Custom detail colour is read from the separate detail custom fill colour, not from the
        // body's custom colour.
        assertEquals(tint(Color.rgb(250, 120, 0)), car(true, TimeOfDay.Day, ColorScheme.Red, Style.Detailed).getDrawable(2).getColorFilter());
    }
}
