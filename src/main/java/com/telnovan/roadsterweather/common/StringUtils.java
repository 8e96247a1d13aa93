/*
 * Capitalizes the first letter of one word, so a stored enum name such as "red" becomes "Red".
 */
package com.telnovan.roadsterweather.common;

public class StringUtils
{
    public static String makeWordPretty(String s)
    {
        if(s.contains(" ")){
            throw new IllegalArgumentException("This is only meant for single words");
        }

        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}
