/*
 * Enumerates two update choices, Current and Today.
 */
package com.telnovan.roadsterweather.common;

public enum UpdateBy
{
    Current,
    Today
}
