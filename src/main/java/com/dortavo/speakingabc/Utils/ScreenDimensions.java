/*
 * Measures the pixel width, height and density of an activity's default display once, at
 * construction, and exposes them through getters. From API 17 the height comes from the real
 * metrics, which include the system bars. On older versions the navigation bar height from the
 * platform dimension resource is added to the ordinary metrics height. getScreenDimensions writes
 * the fields itself and also returns them, and the constructor copies the array back, so both
 * agree.
 */
package com.dortavo.speakingabc.Utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class ScreenDimensions {

    private float screenWidth;
    private float screenHeight;
    private float screenScale;

    public float getScreenScale() {
        return screenScale;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public ScreenDimensions(Activity activity) {
        // returned as {width, height, scale}
        float[] screenDimensions = getScreenDimensions(activity);
        screenWidth = screenDimensions[0];
        screenHeight = screenDimensions[1];
        screenScale = screenDimensions[2];
    }

    private float[] getScreenDimensions(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
        } else {
            Resources resources = act.getResources();
            // A zero resource id means the platform has no such dimension, so navBarHeight stays 0
            // and the plain metrics height is used.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight = 0;
            if (resourceId > 0) {
                navBarHeight = resources.getDimensionPixelSize(resourceId);
                Log.d("TAG", "navigation bar height = " + navBarHeight);
            }
            display.getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels + navBarHeight;
        }
        screenScale = outMetrics.density;
        screenWidth = outMetrics.widthPixels;
        Log.d("TAG", "width: " + screenWidth + "; height: " + screenHeight + "; scale: " + screenScale);
        return new float[]{screenWidth, screenHeight, screenScale};
    }


}
