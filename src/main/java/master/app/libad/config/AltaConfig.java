/*
 * Constants only; AdIdProvider.getAltaAdId reads the placement array by a 1-based index.
 */
package master.app.libad.config;

/**
 * Alta settings: the app id and the full-screen placement ids.
 */
public final class AltaConfig {
	public static final String ALTA_APP_ID = "10000";
	public static final String[] ALTA_FULL_SCREEN_IDS = {"10000001", "10000002"};
}
