/*
 * Helpers drive the dialogs the way a user would: clickRow opens a row's dialog, pick taps an item
 * in the latest list dialog, and pressColorPickerOk confirms the colour picker. Each one idles the
 * main looper so the click's effects have run before the test reads prefs or the row text. A new
 * StatsActivity is started for every test.
 */
package com.telnovan.roadsterweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chiralcode.colorpicker.ColorPickerDialog;
import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.ColorScheme;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.Style;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each settings row, clicked on the started screen, through its dialog to the saved value. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest
{
    private ListView list;

    @Before
    public void start()
    {
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.list_settings);
    }

    private void clickRow(int row)
    {
        // populateItems makes the ListView create its row views without a layout pass, so
        // getChildAt finds the row.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int item)
    {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressColorPickerOk()
    {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Checked first so a wrong dialog fails here rather than at the cast.
        assertTrue(picker instanceof ColorPickerDialog);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowValue(int row)
    {
        shadowOf(list).populateItems();
        // Populated again so the row shows the adapter's value after the change.
        return ((TextView) list.getChildAt(row).findViewById(R.id.list_item_setting_value)).getText().toString();
    }

    private Preferences prefs()
    {
        // A new Preferences each time, reading what the dialogs saved.
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void minimumTemperatureIsSetWithTheNumberPicker()
    {
        clickRow(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker_min_temp);
        // The picker opens at the default minimum of 62 and goes up to 150.
        assertEquals(62, picker.getValue());
        assertEquals(150, picker.getMaxValue());
        picker.setValue(80);
        dialog.findViewById(R.id.button_set_min_temp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The set button both saves the value and dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(80, prefs().getMinTemp());
        assertEquals("80", rowValue(0));
    }

    @Test
    public void colorSchemeIsPickedFromTheList()
    {
        clickRow(1);
        // Item 1 of the scheme list is Blue.
        pick(1);
        assertEquals(ColorScheme.Blue, prefs().getColorScheme());
        assertEquals("Blue", rowValue(1));
    }

    @Test
    public void customColorSchemeIsBuiltInTheColorPicker()
    {
        clickRow(1);
        // Item 4 is Custom, which opens the colour picker.
        pick(4);
        pressColorPickerOk();
        assertEquals(ColorScheme.Custom, prefs().getColorScheme());
        // the picker starts at the unset custom colour 0 and OK saves it as opaque black
        assertEquals(Color.BLACK, prefs().getCustomColor());
        assertEquals("Custom", rowValue(1));
    }

    @Test
    public void detailedStyleAsksForTheDetailColor()
    {
        clickRow(2);
        // Picking Detailed saves the style and opens a second list for the detail colour, which
        // the next pick answers.
        pick(0);
        assertEquals(Style.Detailed, prefs().getStyle());
        assertEquals("Detailed", rowValue(2));
        // Item 4 of that list is Custom too, leading to the colour picker.
        pick(4);
        pressColorPickerOk();
        assertEquals(ColorScheme.Custom, prefs().getDetailFillColor());
        assertEquals(Color.BLACK, prefs().getDetailCustomFillColor());
    }

    @Test
    public void wheelColorIsPickedFromTheList()
    {
        clickRow(3);
        // Item 3 of the wheel list is White.
        pick(3);
        assertEquals(ColorScheme.White, prefs().getWheelColor());
        assertEquals("White", rowValue(3));
    }
}
