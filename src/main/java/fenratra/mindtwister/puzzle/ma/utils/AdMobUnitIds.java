/*
 * Unit ids for the home native and rewarded ads and the new-user interstitial, held as string
 * constants.
 */
package fenratra.mindtwister.puzzle.ma.utils;

/** Google's published test ad units. */
public class AdMobUnitIds {
    public static final String native_home = "ca-app-pub-3940256099942544/2247696110";
    public static final String reward_home = "ca-app-pub-3940256099942544/5224354917";
    public static final String interstitial_new_user = "ca-app-pub-3940256099942544/1033173712";
}
