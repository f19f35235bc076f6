/*
 * Constants only; AdIdProvider.getDapAdId reads the placement array by a 1-based index.
 */
package master.app.libad.config;

/**
 * DAP settings: the app id and the full-screen placement ids.
 */
public final class DapConfig {
	public static final String DAP_APP_ID = "100000";
	public static final String[] DAP_FULL_SCREEN_IDS = {"100001", "100002"};
}
