/*
 * Two drawing styles; Detailed adds a tinted antenna-lines layer to the car image, while Simple
 * uses the plain antenna.
 */
package com.telnovan.roadsterweather.common;

public enum Style
{
    Detailed,
    Simple
}
