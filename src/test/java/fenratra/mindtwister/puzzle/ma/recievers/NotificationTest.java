/*
 * Tests notification scheduling: the splash asks for the notification permission and then sets
 * four alarms, four broadcast receivers each post a notification whose tap opens the app, and
 * KeepAliveService re-arms a daily evening alarm. Unlike the other test classes, setUp does not
 * grant the permission, so the splash's request can be observed. Alarms are read through the
 * ShadowAlarmManager kept in the alarms field.
 */
package fenratra.mindtwister.puzzle.ma.recievers;

import static fenratra.mindtwister.puzzle.ma.Screens.app;
import static fenratra.mindtwister.puzzle.ma.Screens.idle;
import static fenratra.mindtwister.puzzle.ma.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Set;
import java.util.stream.Collectors;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.Screens;
import fenratra.mindtwister.puzzle.ma.activity.SplashActivity;
import fenratra.mindtwister.puzzle.ma.kepp_alive.KeepAliveService;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Screens.reset();
        // The shadow is taken once per test and then read after each step to see which alarms are
        // scheduled.
        alarms = shadowOf(app().getSystemService(AlarmManager.class));
    }

    @Test
    public void firstLaunchAsksPermissionAndSetsTheFourAlarmsOnceEvenWhenDenied() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // No alarm is set until the permission result arrives.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial still leads to all four alarms being scheduled.
        assertEquals(4, alarms.getScheduledAlarms().size());
        idle(3100);
        assertEquals("NewUserFirstActivity", nextScreen());

        AlarmManager alarmManager = app().getSystemService(AlarmManager.class);
        // Every alarm is cancelled first, so an empty list after the second splash launch proves
        // that launch scheduled none.
        alarms.getScheduledAlarms().forEach(alarm -> alarmManager.cancel(alarm.operation));
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void eachReceiverPostsItsNotificationAndATapOpensTheApp() throws PendingIntent.CanceledException {
        // Each receiver is called directly with an empty intent; the texts are gathered into a set
        // so the order of the notifications does not matter.
        new five_mins_notification().onReceive(app(), new Intent());
        new ten_mins_notification().onReceive(app(), new Intent());
        new fifteen_mins_notification().onReceive(app(), new Intent());
        new evening_notification().onReceive(app(), new Intent());
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Set<String> texts = shadowOf(manager).getAllNotifications().stream()
                .map(notification -> notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
                .collect(Collectors.toSet());
        assertEquals(Set.of(app().getString(R.string.notify_five), app().getString(R.string.notify_ten),
                app().getString(R.string.notify_fifteen), app().getString(R.string.notify_evening)), texts);

        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        // A tap opens SplashScreenActivity, not SplashActivity.
        assertEquals("SplashScreenActivity", nextScreen());
    }

    @Test
    public void keepAliveJobIsScheduledAndItsRunReArmsTheDailyEveningAlarm() {
        KeepAliveService.createJob();
        JobInfo job = app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // The job is expected to repeat and to be kept across reboots.
        assertTrue(job.isPeriodic() && job.isPersisted());

        // onStartJob returns false and takes a null parameter, yet still schedules the evening
        // alarm read next.
        assertFalse(Robolectric.buildService(KeepAliveService.class).create().get().onStartJob(null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(evening_notification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.triggerAtTime);
        // The alarm is due at hour 19 each day, always later than now, so it fires today or
        // tomorrow.
        assertEquals(19, time.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }
}
