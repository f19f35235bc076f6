/*
 * Keeps a static reference to the running application, set in onCreate; getInstance returns null
 * before onCreate has run.
 */
package app.master.boostmaster;

import android.app.Application;

/**
 * The app's Application, named in the manifest. getInstance returns the running application, for
 * classes that are handed no Context.
 */
public class BoostApplication extends Application {

    private static BoostApplication instance;

    public static BoostApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
