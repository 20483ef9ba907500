/*
 * Launch screen that decides where a session goes. When the device is online, it schedules the
 * first-run notifications and, after 3 seconds, opens NewUserFirstActivity or HomeActivity
 * depending on is_new_user. On Android 13 and later it waits for the notification-permission
 * result before doing this. It also creates the KeepAliveService job and runs the country check,
 * which sends banned countries to IpCheckActivity and otherwise calls setStatusAccordingToApk. The
 * started flag makes startNewActivity act once, however many paths call it.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import fenratra.mindtwister.puzzle.ma.MyApplication;
import fenratra.mindtwister.puzzle.ma.databinding.ActivitySplashBinding;
import fenratra.mindtwister.puzzle.ma.kepp_alive.KeepAliveService;
import fenratra.mindtwister.puzzle.ma.recievers.fifteen_mins_notification;
import fenratra.mindtwister.puzzle.ma.recievers.five_mins_notification;
import fenratra.mindtwister.puzzle.ma.recievers.ten_mins_notification;
import fenratra.mindtwister.puzzle.ma.utils.CountryCheckAndGroupAssign;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SplashActivity extends BaseActivity {

    private ActivitySplashBinding binding;

    private SharedPreferences spp;
    /**
     * Set by the first call to startNewActivity. Later calls return at once, so the next screen
     * never opens twice.
     */
    private boolean started;
    /**
     * Bound to the looper of the thread that constructs the activity. onDestroy nulls it and
     * initializeHandler recreates it if needed.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // When offline, the method returns here. Notifications, the permission request, the
        // country check and all navigation are skipped.
        if (!Utils.isNetworkConnected(this)) {
            Utils.showErrorCustomToast("Please check your internet connection");
            return;
        }


        spp = Utils.getPre(this);
        try {
            // POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU). Older versions
            // schedule and continue directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkPermissionAndGO();
            } else {
                scheduleInAppNotifications();
                callAppOpen();

            }
        } catch (Throwable ignored) {

        }

        try {

            KeepAliveService.createJob();
        } catch (Throwable ignored) {
        }

        String countryCode = "AU";

        CountryCheckAndGroupAssign.detectAndAssignCountry(this, countryCode);

        if (CountryCheckAndGroupAssign.isBannedCountry()) {

            checkForBlockCountry();

        } else {

            getGlobalConfig();
        }
    }

    void callAppOpen()
    {
        try {
            initializeHandler();

            // The next screen opens 3000 ms after this call unless onDestroy removes the pending
            // callback first.
            handler.postDelayed(this::startNewActivity, 3000);
        } catch (Throwable ignored) {

        }
    }

    void scheduleInAppNotifications()
    {
        try {
            // The flag is written before the three alarms are set, so they are scheduled at most
            // once per preference store. If scheduling throws, it is not retried.
            if (!spp.getBoolean("is_sec_launch_new", false)) {
                spp.edit().putBoolean("is_sec_launch_new", true).apply();
                triggerFiveMinsNotification();
                triggerTenMinsNotification();
                triggerFifteenMinsNotification();
            }

            // The evening notification uses its own flag and is likewise set up only once.
            if (!spp.getBoolean("evening_notification", false)) {
                spp.edit().putBoolean("evening_notification", true).apply();
                Utils.scheduleEveningNotification(MyApplication.getInstance());
            }
        } catch (Throwable ignored) {

        }
    }

    private void triggerFiveMinsNotification() {

        try {
            Intent intent = new Intent(SplashActivity.this, five_mins_notification.class);
            PendingIntent pendingIntent;
            // Above API 30 (R), FLAG_IMMUTABLE is passed; older versions get FLAG_UPDATE_CURRENT.
            // The request code differs from the ten- and fifteen-minute ones (…298, …299), so the
            // three PendingIntents do not replace each other.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                pendingIntent = PendingIntent.getBroadcast(MyApplication.getApplication(), 304324297,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(MyApplication.getApplication(), 304324297,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Fires 300000 ms (5 minutes) after now on the elapsed-realtime clock and wakes the
            // device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 300000, pendingIntent);

        } catch (Throwable ignored) {

        }
    }

    private void triggerTenMinsNotification() {

        try {
            Intent intent = new Intent(SplashActivity.this, ten_mins_notification.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                pendingIntent = PendingIntent.getBroadcast(MyApplication.getApplication(), 304324298,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(MyApplication.getApplication(), 304324298,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 600000 ms, which is 10 minutes after now.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 600000, pendingIntent);

        } catch (Throwable ignored) {

        }
    }

    private void triggerFifteenMinsNotification() {

        try {
            Intent intent = new Intent(SplashActivity.this, fifteen_mins_notification.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                pendingIntent = PendingIntent.getBroadcast(MyApplication.getApplication(), 304324299,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(MyApplication.getApplication(), 304324299,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 900000 ms, which is 15 minutes after now.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 900000, pendingIntent);
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected void onDestroy() {

        try {
            if (handler != null) {
                // Drops the pending 3-second start so a destroyed splash cannot launch the next
                // screen.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Throwable ignored) {

        }
        super.onDestroy();
    }

    private void checkPermissionAndGO() {
        try {
            RxPermissions rxPermissions = new RxPermissions(this);
            // requestEachCombined emits one combined Permission. onNext ignores whether it was
            // granted, so scheduling and the timed start run either way.
            rxPermissions.requestEachCombined(android.Manifest.permission.POST_NOTIFICATIONS)
                    .subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Permission o) {
                            try {
                                scheduleInAppNotifications();
                                callAppOpen();
                            } catch (Throwable e) {
                                // If scheduling or the timer setup throws, the next screen opens
                                // at once instead of after the delay.
                                startNewActivity();
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            startNewActivity();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        } catch (Throwable e) {
            startNewActivity();
        }
    }


    public void startNewActivity() {

        try {

            if (started) return;
            started = true;

            Intent intent;
            // Defaults to true, so a fresh install goes to NewUserFirstActivity until that screen
            // writes false.
            boolean isNewUser = spp.getBoolean("is_new_user", true);

            if (isNewUser) {
                intent = new Intent(getApplicationContext(), NewUserFirstActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), HomeActivity.class);
            }

            startActivity(intent);
            finish();

        } catch (Throwable ignored) {

            // If anything above throws, for example spp still null, the method falls back to
            // HomeActivity.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }


    }

    private void initializeHandler() {

        try {
            // Recreates the handler when onDestroy has already nulled it.
            if (handler == null) {
                handler = new Handler();
            }
        } catch (Throwable ignored) {

        }
    }

    private void getGlobalConfig() {

        setStatusAccordingToApk();

    }


    private void checkForBlockCountry() {

        // Finishes so that Back from IpCheckActivity does not return to the splash.
        startActivity(new Intent(this, IpCheckActivity.class));
        finish();
    }
}
