/*
 * A two-valued Yes/No choice, used as the type of the solid color preference.
 */
package com.telnovan.roadsterweather.common;

public enum YesNo
{
    Yes,
    No
}
