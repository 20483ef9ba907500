/*
 * Notification id 4; Utils.scheduleEveningNotification aims its daily alarm here.
 */
package fenratra.mindtwister.puzzle.ma.recievers;

import fenratra.mindtwister.puzzle.ma.R;

public class evening_notification extends NotificationReceiver {
    public evening_notification() {
        super(4, R.string.notify_evening);
    }
}
