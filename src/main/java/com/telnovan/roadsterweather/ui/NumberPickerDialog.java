/*
 * Builds a dialog with a number picker for the minimum top-down temperature, seeded from
 * Preferences. Its button saves the chosen value, dismisses the dialog, and then fires the update
 * callback.
 */
package com.telnovan.roadsterweather.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.UpdateNeededCallback;

/**
 * Static helper class to produce a Dialog for choosing the minimum
 * temperature.
 */
public class NumberPickerDialog {
    public static Dialog getInstance(final Context context, final UpdateNeededCallback updateNeededCallback) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Top down if temp over...");
        dialog.setContentView(R.layout.dialog_number_picker);
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker_min_temp);
        picker.setMinValue(0);
        picker.setMaxValue(150);
        picker.setValue(new Preferences(context).getMinTemp());
        dialog.findViewById(R.id.button_set_min_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is looked up again from the button's root view. The value is saved
                // before dismiss, and the callback runs last, so the refresh reads the new value.
                int selected = ((NumberPicker) v.getRootView().findViewById(R.id.number_picker_min_temp))
                        .getValue();
                new Preferences(context).setMinTemp(selected);
                dialog.dismiss();
                updateNeededCallback.onUpdateNeeded();
            }
        });

        return dialog;
    }
}
