/*
 * Holds the user's widget settings in memory, backed by one SharedPreferences store. Both
 * constructors load every stored value once through readPrefs, falling back to defaults, and the
 * getters then read only the in-memory fields. Each setter updates its field and writes through
 * the shared editor with a synchronous commit, so a Preferences built later sees the change but an
 * instance that already exists does not.
 */
package com.telnovan.roadsterweather.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences
{
    public static final String SHARED_PREFS = "com.telnovan.miataweather";
    public static final String COLOR_SCHEME = "Color Scheme";
    public static final String MIN_TEMPERATURE = "Minimum Temperature";
    public static final String CUSTOM_COLOR = "Custom Color";
    public static final String STYLE = "Style";
    public static final String DETAIL_FILL_COLOR = "Detail fill color";
    public static final String DETAIL_FILL_CUSTOM_COLOR = "Detail fill custom color";
    public static final String WHEEL_COLOR = "Wheel color";

    private ColorScheme colorScheme;
    private int customColor;
    private int minTemp;
    private Style style;
    private YesNo solidColor;
    private int detailCustomFillColor;
    private ColorScheme detailFillColor;
    private ColorScheme wheelColor;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    /**
     * Reads from whatever store is passed in, rather than the app's own named store.
     */
    public Preferences(SharedPreferences sharedPreferences){
        prefs = sharedPreferences;
        editor = prefs.edit();
        readPrefs();
    }

    /**
     * Opens the app's own private store named by SHARED_PREFS.
     */
    public Preferences(Context c){
        prefs = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        editor = prefs.edit();
        readPrefs();
    }

    /**
     * Defaults are 62 degrees, a Red body, Simple style, Black wheels and custom colors of 0. Enum
     * names pass through makeWordPretty, so a lowercase stored name such as "blue" still maps to
     * Blue; a name that matches no constant makes valueOf throw IllegalArgumentException.
     */
    private void readPrefs(){
        minTemp = prefs.getInt(MIN_TEMPERATURE, 62);
        colorScheme = ColorScheme.valueOf(StringUtils.makeWordPretty(prefs.getString(COLOR_SCHEME, ColorScheme.Red.toString())));
        // Used in place of the scheme color when the color scheme is Custom, since Custom itself
        // carries 0.
        customColor = prefs.getInt(CUSTOM_COLOR, 0);
        detailFillColor = ColorScheme.valueOf(StringUtils.makeWordPretty(prefs.getString(DETAIL_FILL_COLOR, ColorScheme.Red.toString())));
        detailCustomFillColor = prefs.getInt(DETAIL_FILL_CUSTOM_COLOR, 0);
        style = Style.valueOf(StringUtils.makeWordPretty(prefs.getString(STYLE, Style.Simple.toString())));
        wheelColor = ColorScheme.valueOf(StringUtils.makeWordPretty(prefs.getString(WHEEL_COLOR, ColorScheme.Black.toString())));
    }

    public void setColorScheme(ColorScheme color){
        colorScheme = color;
        editor.putString(COLOR_SCHEME, color.toString());
        editor.commit();
    }

    public ColorScheme getColorScheme()
    {
        return colorScheme;
    }

    /**
     * Compared against the reported temperature: the top can only go down at or above this value.
     */
    public void setMinTemp(int temp){
        minTemp = temp;
        editor.putInt(MIN_TEMPERATURE, minTemp);
        editor.commit();
    }

    public int getMinTemp()
    {
        return minTemp;
    }

    public int getCustomColor()
    {
        return customColor;
    }

    public void setCustomColor(int color)
    {
        customColor = color;
        editor.putInt(CUSTOM_COLOR, customColor);
        editor.commit();
    }

    public Style getStyle()
    {
        return style;
    }

    public void setStyle(Style s)
    {
        style = s;
        editor.putString(STYLE, style.toString());
        editor.commit();
    }

    public YesNo getSolidColor()
    {
        return solidColor;
    }

    public void setDetailCustomFillColor(int color)
    {
        detailCustomFillColor = color;
        editor.putInt(DETAIL_FILL_CUSTOM_COLOR, color);
        editor.commit();
    }

    public int getDetailCustomFillColor()
    {
        return detailCustomFillColor;
    }

    public ColorScheme getDetailFillColor()
    {
        return detailFillColor;
    }

    public void setDetailFillColor(ColorScheme color)
    {
        detailFillColor = color;
        editor.putString(DETAIL_FILL_COLOR, color.toString());
        editor.commit();
    }

    public ColorScheme getWheelColor()
    {
        return wheelColor;
    }

    public void setWheelColor(ColorScheme color)
    {
        wheelColor = color;
        editor.putString(WHEEL_COLOR, color.toString());
        editor.commit();
    }
}
