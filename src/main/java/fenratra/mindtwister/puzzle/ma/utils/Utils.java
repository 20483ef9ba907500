/*
 * Shared helpers: the app's preferences file, a network check, a toast, see-through dialogs and
 * the evening alarm. scheduleEveningNotification arms a repeating alarm aimed at
 * evening_notification, which posts the notice when it fires.
 */
package fenratra.mindtwister.puzzle.ma.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.Toast;

import java.util.Calendar;

import fenratra.mindtwister.puzzle.ma.MyApplication;
import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.recievers.evening_notification;

public class Utils {
    /** The hour of the daily evening notification. */
    static final int EVENING_HOUR = 19;

    /**
     * AppPreferenceManager opens this same file, so the consent keys and any other flags kept here
     * share one namespace.
     */
    public static SharedPreferences getPre(Context context) {
        return context.getSharedPreferences("mindtwister_pref", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showErrorCustomToast(String message) {
        // Uses the Application from MyApplication, so it works without an Activity, but only after
        // the application's onCreate has run.
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog with the given layout, no title and a see-through window behind the layout. */
    public static Dialog getDialog(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public static Dialog loadingDialog(Activity activity) {
        return loadingDialog(activity, R.layout.please_wait_dialog);
    }

    /** A loading dialog that the user can't cancel: the code that shows it dismisses it. */
    public static Dialog loadingDialog(Activity activity, int layout) {
        Dialog dialog = getDialog(activity, layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /** Arms the daily evening notification, from the next EVENING_HOUR o'clock on. */
    public static void scheduleEveningNotification(Context context) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, EVENING_HOUR);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        // Example: at 20:30 today's 19:00 has passed, so the first alarm is tomorrow at 19:00; at
        // 18:00 it is today. Milliseconds are kept from now, and an equal time counts as passed.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A fixed request code and the same intent give the same PendingIntent on each call, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 304324300,
                new Intent(context, evening_notification.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
