/*
 * Wraps one SharedPreferences file with a getter and setter per key. Each setter writes through
 * apply, so the disk write happens in the background while later reads in the process already see
 * the new value. Getters return 0, or null for the cleaned size, when a key was never written.
 * last_scan_time has only a setter here.
 */
package app.master.boostmaster.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.master.boostmaster.BoostApplication;

/**
 * The app's stored state ("app_prefs"): last clean and scan times, the last cleaned size, launch
 * and clean counts, and the time an interstitial ad was last shown.
 */
public class AppPrefs {

    private static AppPrefs instance;

    /**
     * Kept to detect when the running application has changed.
     */
    private final BoostApplication app;
    private final SharedPreferences prefs;

    private AppPrefs(BoostApplication app) {
        this.app = app;
        // MODE_PRIVATE keeps the file readable by this app only.
        prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** One instance per running application (a new application, as in each test, gets a new one). */
    public static synchronized AppPrefs getInstance() {
        BoostApplication app = BoostApplication.getInstance();
        if (instance == null || instance.app != app) {
            instance = new AppPrefs(app);
        }
        return instance;
    }

    public long getLastCleanTime() {
        return prefs.getLong("last_clean_time", 0);
    }

    public void setLastCleanTime(long time) {
        prefs.edit().putLong("last_clean_time", time).apply();
    }

    /**
     * Stored as already formatted text, so no arithmetic is done on it; null until a size is first
     * stored.
     */
    public String getLastCleanedSize() {
        return prefs.getString("last_cleaned_size", null);
    }

    public void setLastCleanedSize(String size) {
        prefs.edit().putString("last_cleaned_size", size).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    public int getCleanCount() {
        return prefs.getInt("clean_count", 0);
    }

    public void setCleanCount(int count) {
        prefs.edit().putInt("clean_count", count).apply();
    }

    public long getLastAdTime() {
        // 0 means no interstitial time has been recorded yet.
        return prefs.getLong("last_ad_time", 0);
    }

    public void setLastAdTime(long time) {
        prefs.edit().putLong("last_ad_time", time).apply();
    }

    public void setLastScanTime(long time) {
        prefs.edit().putLong("last_scan_time", time).apply();
    }
}
