package com.telnovan.roadsterweather.services;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.ColorScheme;
import com.telnovan.roadsterweather.common.LastResultsCache;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.Style;
import com.telnovan.roadsterweather.common.TimeOfDay;

public class ColorSchemeService {
    /**
     * Builds the layered car image and also persists the requested top state and time of day.
     */
    public Drawable getMiataImage(Context context, Boolean cacheTopUp, TimeOfDay cacheDay, ColorScheme colorOverride, Style styleOverride) {

        Resources res = context.getResources();

        //remember the requested top state and time of day
        Preferences prefs = new Preferences(context);
        // Both stores are reread from SharedPreferences on every call.
        LastResultsCache cache = new LastResultsCache(context);
        cache.setTopUpCache(cacheTopUp);
        cache.setTimeOfDayCache(cacheDay);

        //The miata image is the combination of the colored body image, the peripharal (wheels/antenna)
        //details and an optional top
        //In total there are (at most) 5 images layered together
        //Here we add the layers of the picture one by one, determining the order programatically
        Integer numberOfLayers = 3;
        //night images have an extra light that needs to be taken into account
        if (cacheDay.equals(TimeOfDay.Night))
            numberOfLayers = numberOfLayers + 1;
        //if there is a topup to add that also needs to be accounted for in the number of layers
        if (cacheTopUp)
            numberOfLayers = numberOfLayers + 1;

        // Body at 0, night light at 1, then top, antenna and wheels counted from the end. Night
        // with top gives 5 layers: top 2, antenna 3, wheels 4; day without top gives body 0,
        // antenna 1, wheels 2.
        Drawable[] layers = new Drawable[numberOfLayers];

        // ********** First, set the body, which is part of the car that gets colored ************
        //set the body (which incorporates the night lights if needed) and color it appropriately
        if (cacheDay.equals(TimeOfDay.Day)) {
            layers[0] = res.getDrawable(R.drawable.body_day);
        } else {
            layers[0] = res.getDrawable(R.drawable.body_night);
            layers[1] = res.getDrawable(R.drawable.periphareal_night_light);
        }
        //determine what color the body should be
        int intColor;
        if(colorOverride.equals( ColorScheme.Custom )){
            intColor = prefs.getCustomColor();
        } else {
            intColor = colorOverride.getColor();
        }
        // MULTIPLY scales each image channel by the chosen color, so white areas take that color.
        layers[0].setColorFilter(intColor, PorterDuff.Mode.MULTIPLY);

        //********** Second, set the peripherals (wheels and antenna)  *********
        Drawable wheels = res.getDrawable(R.drawable.periphareal_wheels_daisy);
        // Wheel color always comes from preferences, independent of the body override.
        wheels.setColorFilter(prefs.getWheelColor().getColor(), PorterDuff.Mode.MULTIPLY);
        layers[numberOfLayers - 1] = wheels;

        if (styleOverride.equals(Style.Detailed)) {
            // Detailed replaces the plain antenna with lines tinted by the detail fill color.
            layers[numberOfLayers - 2] = res.getDrawable(R.drawable.periphareal_antenna_lines);

            //pick the detail fill color, custom or from the scheme
            int fillColor;
            ColorScheme detailColorOverride = prefs.getDetailFillColor();
            if(detailColorOverride == ColorScheme.Custom)
                fillColor = prefs.getDetailCustomFillColor();
            else {
                fillColor = detailColorOverride.getColor();
            }

            layers[numberOfLayers - 2].setColorFilter(fillColor, PorterDuff.Mode.MULTIPLY);
        }
        else
            //second layer from the top is the antenna (simple/detailed)
            layers[numberOfLayers - 2] = res.getDrawable(R.drawable.periphareal_antenna);


        // LayerDrawable draws later indexes on top, so antenna and wheels cover the top.
        if (cacheTopUp)
            layers[numberOfLayers - 3] = res.getDrawable(R.drawable.periphareal_top);


        LayerDrawable outLayer = new LayerDrawable(layers);

        return outLayer;
    }

    /**
     * Flattens the layered image into a bitmap for RemoteViews.
     */
    public Bitmap getMiataImageBitmap(Context context, Boolean cacheTopUp, TimeOfDay cacheDay, ColorScheme colorOverride, Style styleOverride){
        Drawable drawable = getMiataImage(context, cacheTopUp, cacheDay, colorOverride, styleOverride);

        Bitmap bitmap;
        // getMiataImage returns a LayerDrawable, so its images always take the else branch.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            //handle drawables with no intrinsic width/height
            int width = drawable.getIntrinsicWidth();
            // Intrinsic size is -1 when absent; 1 keeps createBitmap from throwing.
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }
}
