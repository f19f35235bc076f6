/*
 * Compile-time constants only, in a final class with no methods; other code reads the fields
 * directly, and the compiler copies such constants into that code.
 */
package master.app.libad.config;

/**
 * Adjust tracking settings: the app token, the event tokens, and the app secret (its id and four
 * infos).
 */
public final class AdjustConfig {
	public static final String ADJUST_DEV_KEY = "abcdefghijkl";
	public static final String ADMOB_SHOW_TOKEN = "abc001";
	public static final String ADMOB_CLICK_TOKEN = "abc002";
	public static final String TEST123_TOKEN = "abc003";
	public static final long ADJUST_SECRET_ID = 1L;
	public static final long ADJUST_INFO1 = 1111111111L;
	public static final long ADJUST_INFO2 = 2222222222L;
	public static final long ADJUST_INFO3 = 3333333333L;
	public static final long ADJUST_INFO4 = 4444444444L;
}
