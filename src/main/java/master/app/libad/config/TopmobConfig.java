/*
 * Holds a single compile-time constant; the class has no methods.
 */
package master.app.libad.config;

/**
 * Topmob tracking settings: the app key.
 */
public final class TopmobConfig {
	public static final String TOPMOB_APP_KEY = "0000000000000000000000000000000a";
}
