/*
 * Each method subtracts one from index and returns that slot of its network's array as is. Index
 * 0, or anything past the array's length, throws ArrayIndexOutOfBoundsException, so with two AdMob
 * ids the valid indexes are 1 and 2.
 */
package master.app.libad.util;

import android.content.Context;

import master.app.libad.config.AdmobConfig;
import master.app.libad.config.AltaConfig;
import master.app.libad.config.AppNextConfig;
import master.app.libad.config.DapConfig;
import master.app.libad.config.FacebookConfig;
import master.app.libad.config.MopubConfig;

/**
 * Gives each network's full-screen ad id by its 1-based index in that network's config array.
 */
public final class AdIdProvider {

	public static String getFacebookAdId(Context context, int index) {
		// The Facebook array has three slots, so 3 is the highest valid index here.
		return FacebookConfig.FACEBOOK_FULL_SCREEN_IDS[index - 1];
	}

	public static String getAdmobAdId(Context context, int index) {
		return AdmobConfig.ADMOB_FULL_SCREEN_IDS[index - 1];
	}

	public static String getMopubAdId(int index) {
		return MopubConfig.MOPUB_FULL_SCREEN_IDS[index - 1];
	}

	public static String getAltaAdId(Context context, int index) {
		return AltaConfig.ALTA_FULL_SCREEN_IDS[index - 1];
	}

	public static String getDapAdId(Context context, int index) {
		return DapConfig.DAP_FULL_SCREEN_IDS[index - 1];
	}

	public static String getAppNextAdId(Context context, int index) {
		return AppNextConfig.APP_NEXT_FULL_SCREEN_ID[index - 1];
	}
}
