/*
 * Named car colors, each carrying an Android ARGB color int; Custom carries 0, so its actual color
 * comes from the saved custom color preference.
 */
package com.telnovan.roadsterweather.common;

import android.graphics.Color;

public enum ColorScheme
{
    Red(Color.RED),
    Blue(Color.BLUE),
    Black(Color.BLACK),
    White(Color.WHITE),
    Custom(0);

    private int color;
    private ColorScheme(int c){
        this.color = c;
    }

    public int getColor()
    {
        return this.color;
    }
}
