/*
 * Constants only; AdIdProvider.getAppNextAdId reads APP_NEXT_FULL_SCREEN_ID by a 1-based index, so
 * index 2 gives the second entry.
 */
package master.app.libad.config;

/**
 * AppNext settings: the app id and the full-screen placement ids.
 */
public final class AppNextConfig {
	public static final String APPNEXT_APP_ID = "00000000-0000-0000-0000-000000000000";
	public static final String[] APP_NEXT_FULL_SCREEN_ID = {
			"00000000-0000-0000-0000-000000000001", "00000000-0000-0000-0000-000000000002"};
}
