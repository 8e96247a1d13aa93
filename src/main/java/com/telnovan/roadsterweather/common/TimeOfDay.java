/*
 * Day or Night, worked out by comparing the current time with sunrise and sunset.
 */
package com.telnovan.roadsterweather.common;

public enum TimeOfDay
{
    Day,
    Night
}
