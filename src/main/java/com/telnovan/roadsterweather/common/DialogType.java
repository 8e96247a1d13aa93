/*
 * Six constants naming the kinds of settings dialog, from color scheme and temperature to wheel
 * and detail colors.
 */
package com.telnovan.roadsterweather.common;

public enum DialogType
{
    ColorScheme,
    Temperature,
    Style,
    SolidColor,
    WheelColor,
    DetailColorScheme
}
