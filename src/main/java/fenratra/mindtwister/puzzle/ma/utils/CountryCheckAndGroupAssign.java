/*
 * Maps a country code onto the group flags in ServerConfig, leaving at most one flag true, since
 * the three lists and "IN" share no code.
 */
package fenratra.mindtwister.puzzle.ma.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Puts the country in one group: India, the consent popup (EEA, GB, CH), the bottom sheet, banned,
 * or manage preferences for every other country.
 */
public class CountryCheckAndGroupAssign {
    private static final List<String> CONSENT_POPUP = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL",
            "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH");
    private static final List<String> BOTTOM_SHEET = Arrays.asList("BR", "CA", "JP", "KR");
    private static final List<String> BANNED = Arrays.asList("CU", "IR", "KP", "SY");

    private static boolean bannedCountry;

    public static void detectAndAssignCountry(Context context, String countryCode) {
        // A non-empty commonCountryCode overrides the argument; with no override, countryCode must
        // not be null or toUpperCase throws.
        String code = ServerConfig.commonCountryCode.isEmpty() ? countryCode : ServerConfig.commonCountryCode;
        // Locale.ROOT keeps the upper-casing free of locale rules, such as the Turkish dotted I,
        // that would stop "in" from becoming "IN".
        code = code.toUpperCase(Locale.ROOT);
        bannedCountry = BANNED.contains(code);
        ServerConfig.groupIndiaApk = code.equals("IN");
        ServerConfig.groupThreeConsentPopupApk = CONSENT_POPUP.contains(code);
        ServerConfig.groupFourBanGAApk = BOTTOM_SHEET.contains(code);
        // Example: "kp" becomes KP and is banned, so every group flag is false; "us" matches no
        // list and gets manage preferences.
        ServerConfig.groupTwoManagePreferencesApk = !bannedCountry && !ServerConfig.groupIndiaApk
                && !ServerConfig.groupThreeConsentPopupApk && !ServerConfig.groupFourBanGAApk;
    }

    public static boolean isBannedCountry() {
        return bannedCountry;
    }
}
