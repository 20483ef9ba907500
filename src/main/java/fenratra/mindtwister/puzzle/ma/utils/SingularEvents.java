/*
 * Event name constants, each string spelled the same as its field.
 */
package fenratra.mindtwister.puzzle.ma.utils;

public class SingularEvents {
    public static final String NURewardAdWatchRequest = "NURewardAdWatchRequest";
    public static final String NURewardAdWatchComplete = "NURewardAdWatchComplete";
}
