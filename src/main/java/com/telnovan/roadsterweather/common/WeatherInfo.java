/*
 * Carries one weather reading: temperature, weather condition code, sunrise and sunset in epoch
 * seconds, and a derived Day/Night flag. A reading is built either from an OpenWeatherMap JSON
 * reply or from the last reading saved on the device, and save writes the four raw values back to
 * that store. Day or Night is worked out once, at construction, from the clock at that moment.
 */
package com.telnovan.roadsterweather.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WeatherInfo
{
    private static String WEATHER_INFO_STORE = "weather info store";
    private static String TEMP = "temp";
    private static String WEATHER_CODE = "weather code";
    private static String SUNRISE = "sunrise";
    private static String SUNSET = "sunset";

    private float temp;
    private int weatherCode;
    private TimeOfDay timeOfDay;
    private long sunrise;
    private long sunset;

    public WeatherInfo(JsonNode rootNode)
    {
        this.temp = rootNode.path("main").path("temp").floatValue();
        // Only the first entry of the weather array sets the code.
        this.weatherCode = rootNode.path("weather").get(0).path("id").intValue();
        JsonNode sys = rootNode.path("sys");
        this.sunrise = sys.path("sunrise").intValue();
        this.sunset = sys.path("sunset").intValue();
        calculateTimeOfDay();
    }

    public WeatherInfo(Context context){
        SharedPreferences prefs = getSharedPrefs(context);
        // Defaults apply when nothing has been saved yet: 65 degrees and code 800, with sunrise
        // 100 seconds ago and sunset three hours ahead so a fresh install starts in Day.
        this.temp = prefs.getFloat(WeatherInfo.TEMP, 65);
        this.weatherCode = prefs.getInt(WeatherInfo.WEATHER_CODE, 800);
        //sunrise and sunset are stored in seconds
        this.sunrise = prefs.getLong(SUNRISE, System.currentTimeMillis() / 1000 - 100);
        this.sunset = prefs.getLong(SUNSET, System.currentTimeMillis() / 1000 + (60 * 60 * 3));
        calculateTimeOfDay();
    }

    private SharedPreferences getSharedPrefs(Context context){
        return context.getSharedPreferences(WEATHER_INFO_STORE, Context.MODE_PRIVATE);
    }

    /**
     * Day when now falls within sunrise and sunset inclusive: sunrise 1000, sunset 5000 and now
     * 3000 gives Day, while now 6000 gives Night. If either bound is 0 the flag is left as it was,
     * which is null for a new instance.
     */
    private void calculateTimeOfDay()
    {
        if(sunrise != 0 && sunset != 0){
            long current = System.currentTimeMillis() / 1000;
            Log.d(this.getClass().toString(), String.format("Current Time: %s, sunrise: %s, sunset: %s", current, sunrise, sunset));
            //meant to indicate if it is day
            timeOfDay = (current >= sunrise && current <= sunset) ? TimeOfDay.Day : TimeOfDay.Night;
        } else {
            Log.e(this.getClass().toString(), "Sunrise and sunset not available");
        }
    }

    /**
     * Time of day is not stored; it is recomputed from sunrise and sunset whenever the saved
     * reading is loaded.
     */
    public void save(Context context){
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putFloat(TEMP, temp);
        editor.putInt(WEATHER_CODE, weatherCode);
        editor.putLong(SUNRISE, sunrise);
        editor.putLong(SUNSET, sunset);
        editor.commit();
    }

    public float getTemp()
    {
        return temp;
    }

    /**
     * Setters change only their own field and do not recompute time of day.
     */
    public void setTemp(float temp)
    {
        this.temp = temp;
    }

    public int getWeatherCode()
    {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode)
    {
        this.weatherCode = weatherCode;
    }

    public TimeOfDay getTimeOfDay()
    {
        return timeOfDay;
    }

    public void setTimeOfDay(TimeOfDay timeOfDay)
    {
        this.timeOfDay = timeOfDay;
    }

    @Override
    public String toString()
    {
        return "WeatherInfo{" +
                "temp=" + temp +
                ", weatherCode=" + weatherCode +
                '}';
    }
}
