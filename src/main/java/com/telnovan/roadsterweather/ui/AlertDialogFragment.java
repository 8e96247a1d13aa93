/*
 * Turns a chosen DialogType into a list dialog, saves the picked entry to Preferences, and then
 * fires the UpdateNeededCallback so the caller can refresh. Callers must call setDialogType and
 * setUpdateNeededCallback before make(), because make() and onClick() both switch on the stored
 * type and onClick() invokes the callback. make() builds a separate dialog through
 * AlertDialog.Builder and uses this object only as the item listener, except for Temperature,
 * which goes to NumberPickerDialog. Choosing Custom opens a ColorPickerDialog whose selection is
 * saved and reported instead, and choosing the Detailed style chains a second dialog for the
 * detail color.
 */
package com.telnovan.roadsterweather.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.chiralcode.colorpicker.ColorPickerDialog;
import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.ColorScheme;
import com.telnovan.roadsterweather.common.DialogType;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.Style;
import com.telnovan.roadsterweather.common.UpdateNeededCallback;

/**
 * Creates alert dialog fragments.
 * <p/>
 * Has public methods to set DialogType (which determines the type of dialog)
 * and update callback.
 * <p/>
 * Call make() to display it.
 */
public class AlertDialogFragment extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Selects both the list that make() shows and how onClick() reads the tapped index. It must be
     * set before make(), since a switch on a null enum throws NullPointerException.
     */
    private DialogType dialogType;
    /**
     * onClick() and the color-picker listeners call this directly, so it must be set before the
     * list is shown.
     */
    private UpdateNeededCallback updateNeededCallback;

    protected AlertDialogFragment(Context context) {
        super(context);
    }

    protected AlertDialogFragment(Context context, int theme) {
        super(context, theme);
    }

    protected AlertDialogFragment(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Temperature returns early because NumberPickerDialog handles both its UI and its saving. The
     * other types fall through to show the built list, with this object as the item listener so
     * that onClick() receives the tapped index.
     */
    public void make() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        switch (dialogType) {
            case Temperature:
                NumberPickerDialog.getInstance(getContext(), updateNeededCallback).show();
                return;
            case ColorScheme:
                // ColorScheme and DetailColorScheme both use R.array.colors, so a given index maps
                // to the same entry in onClick() for either type.
                builder.setTitle("Pick color scheme")
                        .setItems(R.array.colors, this);
                break;
            case DetailColorScheme:
                builder.setTitle("Pick color for details")
                        .setItems(R.array.colors, this);
                break;
            case Style:
                builder.setTitle("Set Style")
                        .setItems(R.array.style, this);
                break;
            case WheelColor:
                builder.setTitle("Set Wheel Color")
                        .setItems(R.array.wheelColor, this);
                break;
        }
        // The dialog shown here is the one the builder creates, not this instance, which only
        // listens for item clicks.
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument indexes the same array that make() passed to setItems for the current
        // type, so these arrays must stay in step with make().
        final Preferences prefs = new Preferences(getContext());
        final String[] colors = getContext().getResources().getStringArray(R.array.colors);
        final String[] styles = getContext().getResources().getStringArray(R.array.style);
        final String[] wheelColors = getContext().getResources().getStringArray(R.array.wheelColor);
        switch (dialogType) {
            case Temperature:
                throw new IllegalArgumentException("The onClickListener for Temperature is in NumberPickerDialog.java");
            case ColorScheme:
                // The string at the tapped index must exactly match a ColorScheme constant name,
                // or valueOf throws IllegalArgumentException.
                ColorScheme color = ColorScheme.valueOf(colors[which]);
                prefs.setColorScheme(color);
                // For Custom, the scheme is saved first and the picker opens seeded with the
                // stored custom color. The callback fires only after a color is chosen, and the
                // return skips the immediate callback at the end of the method.
                if (color.equals(ColorScheme.Custom)) {
                    final ColorPickerDialog colorPicker = new ColorPickerDialog(getContext(), prefs.getCustomColor(), new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            prefs.setCustomColor(color);
                            updateNeededCallback.onUpdateNeeded();
                        }
                    });
                    colorPicker.show();
                    return;
                }
                break;
            case DetailColorScheme:
                color = ColorScheme.valueOf(colors[which]);
                prefs.setDetailFillColor(color);
                if (color.equals(ColorScheme.Custom)) {
                    // The picker is seeded from getCustomColor, the main custom color, but the
                    // choice is stored as the detail custom fill color.
                    final ColorPickerDialog colorPicker = new ColorPickerDialog(getContext(), prefs.getCustomColor(), new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            prefs.setDetailCustomFillColor(color);
                            updateNeededCallback.onUpdateNeeded();
                        }
                    });
                    colorPicker.show();
                    return;
                }
                break;
            case SolidColor:
                break;
            case Style:
                // Picking Detailed saves the style, fires the callback below, and also opens a
                // DetailColorScheme dialog that shares the same callback. The callback can
                // therefore run twice: once now and once after a detail color is picked.
                prefs.setStyle(Style.valueOf(styles[which]));
                if (prefs.getStyle() == Style.Detailed) {
                    AlertDialogFragment alert = new AlertDialogFragment(getContext());
                    alert.setDialogType(DialogType.DetailColorScheme);
                    alert.setUpdateNeededCallback(updateNeededCallback);
                    alert.make();
                }
                break;
            case WheelColor:
                // Wheel colors come from their own array but are still parsed as ColorScheme
                // constant names.
                color = ColorScheme.valueOf(wheelColors[which]);
                prefs.setWheelColor(color);
                break;
            default:
                throw new IllegalArgumentException("Unhandled case");
        }
        // Reached by every case that does not return or throw, including SolidColor, which saves
        // nothing.
        updateNeededCallback.onUpdateNeeded();
    }

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setUpdateNeededCallback(UpdateNeededCallback updateNeededCallback) {
        this.updateNeededCallback = updateNeededCallback;
    }
}
