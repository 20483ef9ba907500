/*
 * Posts notify_ten as notification 2, replacing only its own earlier notice.
 */
package fenratra.mindtwister.puzzle.ma.recievers;

import fenratra.mindtwister.puzzle.ma.R;

public class ten_mins_notification extends NotificationReceiver {
    public ten_mins_notification() {
        super(2, R.string.notify_ten);
    }
}
