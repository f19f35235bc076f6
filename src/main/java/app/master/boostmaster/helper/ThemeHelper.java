/*
 * Sets R.style.AppTheme; call it before setContentView so the views inflate with that theme.
 */
package app.master.boostmaster.helper;

import android.app.Activity;

import voice.help32.easy.lea.princess.it.R;

/**
 * Applies the app's theme to an activity.
 */
public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
