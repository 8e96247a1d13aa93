/*
 * Starts the settings screen and checks what it shows at once and how it handles location. The
 * activity registers itself as the location listener, takes a single fix, and must unregister
 * either after that fix or on teardown.
 */
package com.telnovan.roadsterweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovan.roadsterweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest
{
    @Test
    public void startShowsSettingsWithDefaultsAndPreview()
    {
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_settings);
        shadowOf(list).populateItems();
        // Rows in list order with their default values.
        String[][] rows = {{"Minimum Temperature", "62"}, {"Color Scheme", "Red"}, {"Style", "Simple"}, {"Wheel color", "Black"}};
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.list_item_setting_key)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.list_item_setting_value)).getText().toString());
        }
        // The preview is drawn at start, before any fix arrives.
        assertNotNull(((ImageView) activity.findViewById(R.id.image_settings_preview)).getDrawable());

        // it listens for one fix, then stops
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        assertTrue(locations.getRequestLocationUpdateListeners().contains(activity));
        // A fix without coordinates is enough, since only the unregistering is checked here.
        activity.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
        assertFalse(locations.getRequestLocationUpdateListeners().contains(activity));
    }

    @Test
    public void leavingBeforeAFixStopsListening()
    {
        ActivityController<StatsActivity> controller = Robolectric.buildActivity(StatsActivity.class).setup();
        StatsActivity activity = controller.get();
        // Torn down without any fix; the listener must still be removed.
        controller.pause().stop().destroy();
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        assertFalse(locations.getRequestLocationUpdateListeners().contains(activity));
    }
}
