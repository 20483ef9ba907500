/*
 * Posts notify_five as notification 1, replacing only its own earlier notice.
 */
package fenratra.mindtwister.puzzle.ma.recievers;

import fenratra.mindtwister.puzzle.ma.R;

public class five_mins_notification extends NotificationReceiver {
    public five_mins_notification() {
        super(1, R.string.notify_five);
    }
}
