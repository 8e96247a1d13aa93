/*
 * Checks that Preferences turns stored strings into enum constants whatever the case of their
 * first letter. The strings are written straight into the SharedPreferences file Preferences uses
 * and read back through a new Preferences.
 */
package com.telnovan.roadsterweather.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
    @Test
    public void storedNamesAreReadBackWhateverTheirFirstLetter()
    {
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.SHARED_PREFS, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before the Preferences below is
        // built.
        stored.edit().putString(Preferences.COLOR_SCHEME, "blue").putString(Preferences.STYLE, "detailed")
                .putString(Preferences.DETAIL_FILL_COLOR, "custom").putString(Preferences.WHEEL_COLOR, "White").commit();
        Preferences prefs = new Preferences(stored);
        assertEquals(ColorScheme.Blue, prefs.getColorScheme());
        assertEquals(Style.Detailed, prefs.getStyle());
        assertEquals(ColorScheme.Custom, prefs.getDetailFillColor());
        // "White" is already capitalised, so the unchanged spelling is checked too.
        assertEquals(ColorScheme.White, prefs.getWheelColor());
    }
}
