/*
 * Constants only; AdIdProvider.getFacebookAdId reads the array by a 1-based index, so its three
 * entries take indexes 1 to 3.
 */
package master.app.libad.config;

/**
 * Facebook Audience Network settings: the app id and the full-screen placement ids. An empty entry
 * is an unused slot.
 */
public final class FacebookConfig {
	public static final String FACEBOOK_APP_ID = "1234567890";
	public static final String[] FACEBOOK_FULL_SCREEN_IDS = {
			"1234567890_1111111111", "", "1234567890_3333333333"};
}
