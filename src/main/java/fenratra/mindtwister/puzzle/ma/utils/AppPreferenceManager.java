package fenratra.mindtwister.puzzle.ma.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent choices and ids, kept in the app's preferences beside the flags Utils.getPre reads.
 */
public class AppPreferenceManager {
    private final SharedPreferences preferences;

    private AppPreferenceManager(Context context) {
        preferences = Utils.getPre(context);
    }

    public static AppPreferenceManager getInstance(Context context) {
        return new AppPreferenceManager(context);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** Whether a consent status was ever stored and reported for this device. */
    public boolean getConsentStatus() {
        return preferences.getBoolean("CONSENT_STATUS_STORED", false);
    }

    public void setConsentStatus(boolean stored) {
        setBoolean("CONSENT_STATUS_STORED", stored);
    }
}
