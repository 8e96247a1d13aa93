/*
 * Stand-in for the com.chiralcode.colorpicker library, which no reachable registry serves. Written
 * from this app's callers only: a plain dialog with red, green and blue SeekBars beside a swatch,
 * starting at the initial colour; OK hands the built colour to the listener.
 */
package com.chiralcode.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener
{
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener)
    {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        // The colour is built from three RGB SeekBars, unlike the library's dialog, which shows a
        // circular hue and saturation picker.
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(start[i]);
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        swatch.setBackgroundColor(getColor());
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onColorSelected(getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    private int getColor()
    {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        swatch.setBackgroundColor(getColor());
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override public void onStopTrackingTouch(SeekBar seekBar) {}

    public interface OnColorSelectedListener
    {
        void onColorSelected(int color);
    }
}
