/*
 * One static map keyed "kind:adKey" holds given ads; a second giveAd replaces an unserved one.
 */
package master.app.libad.network;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad network SDKs (Facebook, AdMob, MoPub, Alta, DAP, AppNext), which are not
 * rebuilt. Asked for an ad it answers with none, unless a test has handed it one with giveAd;
 * each ad given is served once.
 */
public class AdNetworkStub {

	public static final int BANNER = 0;
	public static final int NATIVE = 1;
	public static final int INTERSTITIAL = 2;

	private static final Map<String, View> ads = new HashMap<>();

	/** For tests: the next request for this kind and ad key answers with view. */
	public static void giveAd(int kind, int adKey, View view) {
		ads.put(kind + ":" + adKey, view);
	}

	/** The ad of this kind for the ad key, or null when none was given. */
	public static View requestAd(int kind, int adKey) {
		return ads.remove(kind + ":" + adKey);
	}
}
