/*
 * Posts notify_fifteen as notification 3, replacing only its own earlier notice.
 */
package fenratra.mindtwister.puzzle.ma.recievers;

import fenratra.mindtwister.puzzle.ma.R;

public class fifteen_mins_notification extends NotificationReceiver {
    public fifteen_mins_notification() {
        super(3, R.string.notify_fifteen);
    }
}
