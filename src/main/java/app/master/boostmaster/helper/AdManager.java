/*
 * Holds the banner and native views requested for the current screen, so later calls can tell
 * whether they came and can place the native one. getInstance replaces the shared instance
 * whenever a different context asks, which drops ads loaded for the previous one. loadAd must run
 * before showNativeAd; the ready checks report on the last loadAd only.
 */
package app.master.boostmaster.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.master.boostmaster.prefs.AppPrefs;
import master.app.libad.network.AdNetworkStub;

/**
 * Front of the ad networks: loads banner and native ads for an ad key into the screen and shows
 * interstitials. The networks are reached through AdNetworkStub. One instance per context, so
 * what was loaded belongs to the screen that loaded it.
 */
public class AdManager {

    private static AdManager instance;

    private final Context context;
    private View bannerAd;
    private View nativeAd;

    private AdManager(Context context) {
        this.context = context;
    }

    public static AdManager getInstance(Context context) {
        // Compared by identity, so a new activity always gets a fresh manager with nothing loaded.
        if (instance == null || instance.context != context) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Asks for the key's banner and native ads; a banner that comes is put into container. count
     * is how many ads the networks may load, which the stand-in does not use.
     */
    public void loadAd(FrameLayout container, int count, int adKey) {
        bannerAd = AdNetworkStub.requestAd(AdNetworkStub.BANNER, adKey);
        nativeAd = AdNetworkStub.requestAd(AdNetworkStub.NATIVE, adKey);
        // Only the banner is attached here; the native view waits for showNativeAd.
        if (bannerAd != null) {
            container.addView(bannerAd);
        }
    }

    public boolean isNativeReady() {
        return nativeAd != null;
    }

    public boolean isBannerReady() {
        return bannerAd != null;
    }

    /**
     * Call only after isNativeReady returns true; it adds the stored native view and reveals the
     * hand image.
     */
    public void showNativeAd(RelativeLayout layout, ImageView hand) {
        layout.addView(nativeAd);
        hand.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the key's interstitial full-screen and records the time, when one comes; otherwise
     * does nothing.
     */
    public void showInterstitial(Activity activity, int adKey) {
        View ad = AdNetworkStub.requestAd(AdNetworkStub.INTERSTITIAL, adKey);
        if (ad == null) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.show();
        // Stored only after the dialog is shown, so a missing ad leaves the last ad time
        // unchanged.
        AppPrefs.getInstance().setLastAdTime(System.currentTimeMillis());
    }
}
