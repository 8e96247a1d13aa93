/*
 * Fetches the current weather for one location from the OpenWeatherMap API on whatever thread runs
 * it, parses the JSON reply into a WeatherInfo and hands that to the callback. An I/O failure,
 * whether sending the request or reading the reply, is logged and reported as finished(null). The
 * callback therefore runs on the worker thread, not the UI thread.
 */
package com.telnovan.roadsterweather.services;

import android.location.Location;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnovan.roadsterweather.common.WeatherInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class OpenWeatherRunnable implements Runnable
{
    /**
     * Both the connect and read timeouts are 15 seconds, given in milliseconds.
     */
    private static HttpParams getParams(){
        HttpParams httpParams = new BasicHttpParams();
        Integer timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        Integer timeoutSocket = 15000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        return httpParams;
    }

    private static String API_KEY = "YOUR_OPENWEATHERMAP_API_KEY";
    //scheme, host and port of the weather server; the system property points it elsewhere
    private static String API_BASE_PROPERTY = "openweathermap.url";
    //units=imperial returns temperatures in Fahrenheit
    private static String API_CALL = "%s/data/2.5/weather?units=imperial&APPID=%s&lat=%s&lon=%s";
    private Location location;
    private final Callback callback;

    public OpenWeatherRunnable(Location location, Callback callback){
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        double lat = location.getLatitude();
        double lon = location.getLongitude();

        // The base URL comes from the openweathermap.url system property when it is set, otherwise
        // from the public server; latitude and longitude are inserted through String.format's %s.
        String call = String.format(API_CALL, System.getProperty(API_BASE_PROPERTY, "http://api.openweathermap.org"), API_KEY, lat, lon);
        HttpGet httpGet = new HttpGet(call);
        DefaultHttpClient httpClient = new DefaultHttpClient(getParams());
        HttpResponse httpResponse = null;
        try
        {
            httpResponse = httpClient.execute(httpGet);
        }
        catch (IOException e)
        {
            Log.e(this.getClass().toString(), "Request failed", e);
            // The client is shut down here because this early return skips the finally block
            // below.
            httpClient.getConnectionManager().shutdown();
            callback.finished(null);
            return;
        }
        InputStream is;
        try
        {
            is = new BufferedInputStream(httpResponse.getEntity().getContent());
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode rootNode = objectMapper.readTree(is);

            WeatherInfo weatherInfo = new WeatherInfo(rootNode);
            // The callback runs before the finally block, so the connection is still open while it
            // executes.
            callback.finished(weatherInfo);
        }
        catch (IOException e)
        {
            Log.e(this.getClass().toString(), "Couldn't read input stream");
            Log.v(this.getClass().toString(), e.getMessage());
            callback.finished(null);
        }
        finally
        {
            // Closes the response's connection along with this request's client.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Receives the parsed reading, or null when the request or the reading failed.
     */
    public static interface Callback {
        public void finished(WeatherInfo results);
    }
}
