/*
 * Both methods read the system's display metrics through Resources.getSystem, not an activity's
 * own resources.
 */
package master.app.libcleaner.utils;

import android.content.res.Resources;

/**
 * Screen measures from the system's display metrics.
 */
public class UiUtils {
    public static int dipToPx(int dip) {
        // Rounds to the nearest pixel: 3 dip at density 1.5 is 4.5, which gives 5.
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
