package com.telnovan.roadsterweather.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/* equivalent of a cache to help ColorSchemeService keep track of the last
 * returned results from weather so it can quickly send results out again
 * */

public class LastResultsCache
{
    public static final String LAST_RESULTS_CACHE = "Cache for last results";
    public static final String TIME_OF_DAY = "Time of day cache";
    public static final String TOP_UP = "Top up cache";

    SharedPreferences cache;
    SharedPreferences.Editor editor;
    //contains the information for the top-up
    //true means there is a top-up false means not
    Boolean topUpCache;
    //the cached time of day (Day or Night)
    TimeOfDay timeOfDayCache;
    WeatherInfo lastWeatherInfo;
    Context context;
    Calendar timeOfLastWeather;

    /**
     * Loads persisted values; with nothing stored it defaults to Day with the top up.
     */
    public LastResultsCache(Context c){
        context = c;
        cache = c.getSharedPreferences(LAST_RESULTS_CACHE, Context.MODE_PRIVATE);
        editor = cache.edit();
        // valueOf throws if the stored string is not an exact TimeOfDay constant name.
        timeOfDayCache = TimeOfDay.valueOf(cache.getString(TIME_OF_DAY, TimeOfDay.Day.toString()));
        topUpCache = cache.getBoolean(TOP_UP, true);
    }

    public TimeOfDay getTimeOfDayCache()
    {
        return timeOfDayCache;
    }

    /**
     * commit writes synchronously, so the value survives a new instance right away.
     */
    public void setTimeOfDayCache(TimeOfDay timeOfDay)
    {
        timeOfDayCache = timeOfDay;
        editor.putString(TIME_OF_DAY, timeOfDay.toString());
        editor.commit();
    }

    public Boolean getTopUpCache()
    {
        return topUpCache;
    }

    public void setTopUpCache(Boolean topUp)
    {
        topUpCache = topUp;
        editor.putBoolean(TOP_UP, topUp);
        editor.commit();
    }

    public WeatherInfo getLastWeatherInfo()
    {
        return lastWeatherInfo;
    }

    /**
     * Last weather and its time live in memory only; a new instance starts with both null.
     */
    public void setLastWeatherInfo(WeatherInfo last)
    {
        lastWeatherInfo = last;
    }

    public Calendar getTimeOfLastWeather()
    {
        return timeOfLastWeather;
    }

    public void setTimeOfLastWeather(Calendar last)
    {
        timeOfLastWeather = last;
    }
}
