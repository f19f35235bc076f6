/*
 * A view of one SharedPreferences file that only reads it; nothing here writes the keys. With
 * nothing stored, mode reads 1, disabled reads false and the FCM time reads 0.
 */
package master.app.libad.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's stored settings ("app_settings"): the mode, whether settings are disabled, and
 * the time the last FCM message was received.
 */
public class AppSettingsHelper {

	private static AppSettingsHelper instance;

	private final Context context;
	private final SharedPreferences prefs;

	private AppSettingsHelper(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	/** One instance per application (a new application, as in each test, gets a new one). */
	public static synchronized AppSettingsHelper getInstance(Context context) {
		// The application context is kept instead of the caller's, so the shared instance holds no
		// activity and any context of the same app finds it.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AppSettingsHelper(app);
		}
		return instance;
	}

	public int getMode() {
		return prefs.getInt("mode", 1);
	}

	public boolean isDisabled() {
		return prefs.getBoolean("disabled", false);
	}

	public long getFcmMessageReceivedTime() {
		return prefs.getLong("fcm_message_received_time", 0);
	}
}
