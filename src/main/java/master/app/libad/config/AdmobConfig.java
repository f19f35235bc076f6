/*
 * Constants only; AdIdProvider reads the unit array by a 1-based index, so index 1 gives its first
 * entry.
 */
package master.app.libad.config;

/**
 * AdMob settings: the app id and the full-screen ad unit ids.
 */
public final class AdmobConfig {
	public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	public static final String[] ADMOB_FULL_SCREEN_IDS = {
			"ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002"};
}
