/*
 * Addresses of the terms, privacy policy and cookies policy pages, held as string constants.
 */
package fenratra.mindtwister.puzzle.ma.utils;

public class AppConstants {
    public static final String tAndC = "https://example.com/terms.html";
    public static final String privacyPolicy = "https://example.com/privacy.html";
    public static final String cookiesPolicy = "https://example.com/cookies.html";
}
