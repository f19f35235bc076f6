/*
 * Constants only; AdIdProvider.getMopubAdId, which takes no Context, reads this array by a 1-based
 * index.
 */
package master.app.libad.config;

/**
 * MoPub settings: the full-screen ad unit ids.
 */
public final class MopubConfig {
	public static final String[] MOPUB_FULL_SCREEN_IDS = {
			"00000000000000000000000000000001", "00000000000000000000000000000002"};
}
