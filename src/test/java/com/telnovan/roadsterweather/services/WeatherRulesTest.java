/*
 * Checks the weather rules through saved weather: parse builds a WeatherInfo from a JSON tree
 * shaped like the service's answer, save stores it, and a new WeatherService or WeatherInfo reads
 * it back from the context. Each check therefore overwrites the weather saved by the one before.
 */
package com.telnovan.roadsterweather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.TimeOfDay;
import com.telnovan.roadsterweather.common.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * In seconds, the unit the sunrise and sunset values are written in.
     */
    private final long now = System.currentTimeMillis() / 1000;

    private static WeatherInfo parse(float temp, int code, String sys) throws Exception
    {
        return new WeatherInfo(new ObjectMapper().readTree(
                "{\"main\":{\"temp\":" + temp + "},\"weather\":[{\"id\":" + code + "}],\"sys\":{" + sys + "}}"));
    }

    private boolean topUp(float temp, int code) throws Exception
    {
        parse(temp, code, "").save(context);
        return new WeatherService(context).isTopUp();
    }

    @Test
    public void topComesDownOnlyForClearOrWindyWeatherAtTheMinimum() throws Exception
    {
        new Preferences(context).setMinTemp(70);
        // At exactly the minimum of 70 the top comes down, so the bound is inclusive; just below
        // it, at 69.9, the top goes up.
        assertEquals(false, topUp(70, 800));
        assertEquals(false, topUp(85, 804));
        assertEquals(false, topUp(71, 951));
        assertEquals(true, topUp(69.9f, 800));
        assertEquals(true, topUp(69, 955));
        // These codes keep the top up even at 90, well above the minimum.
        assertEquals(true, topUp(90, 500));
        assertEquals(true, topUp(90, 960));
        assertEquals(true, topUp(90, 701));
    }

    @Test
    public void weatherIsParsedWithDayOrNightFromSunriseAndSunset() throws Exception
    {
        WeatherInfo day = parse(71.5f, 802, "\"sunrise\":" + (now - 60) + ",\"sunset\":" + (now + 60));
        assertEquals(71.5f, day.getTemp(), 0);
        assertEquals(802, day.getWeatherCode());
        assertEquals(TimeOfDay.Day, day.getTimeOfDay());
        // It is night both after sunset and before sunrise; with no sunrise or sunset at all, the
        // time of day is null.
        assertEquals(TimeOfDay.Night, parse(50, 800, "\"sunrise\":" + (now - 7200) + ",\"sunset\":" + (now - 60)).getTimeOfDay());
        assertEquals(TimeOfDay.Night, parse(50, 800, "\"sunrise\":" + (now + 60) + ",\"sunset\":" + (now + 7200)).getTimeOfDay());
        assertNull(parse(50, 800, "").getTimeOfDay());
    }

    @Test
    public void savedWeatherIsReadBackByANewWeatherInfo() throws Exception
    {
        parse(40.5f, 521, "\"sunrise\":" + (now - 7200) + ",\"sunset\":" + (now - 60)).save(context);
        WeatherInfo restored = new WeatherInfo(context);
        assertEquals(40.5f, restored.getTemp(), 0);
        assertEquals(521, restored.getWeatherCode());
        assertEquals(TimeOfDay.Night, restored.getTimeOfDay());
    }
}
