package fenratra.mindtwister.puzzle.ma.utils;

/**
 * The group this install belongs to, set by CountryCheckAndGroupAssign. At most one flag is true.
 */
public class ServerConfig {
    public static boolean groupIndiaApk;
    public static boolean groupTwoManagePreferencesApk;
    public static boolean groupThreeConsentPopupApk;
    public static boolean groupFourBanGAApk;
    /** A two-letter code typed in TestIpActivity; when set it wins over the detected country. */
    public static String commonCountryCode = "";
}
