package fenratra.mindtwister.puzzle.ma.kepp_alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import fenratra.mindtwister.puzzle.ma.MyApplication;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

/**
 * A periodic job that outlives reboots and re-arms the evening notification each time it runs, as
 * alarms are lost when the device restarts.
 */
public class KeepAliveService extends JobService {
    static final int JOB_ID = 304324301;

    public static void createJob() {
        Context context = MyApplication.getInstance();
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepAliveService.class))
                .setPeriodic(JobInfo.getMinPeriodMillis())
                .setPersisted(true)
                .build();
        context.getSystemService(JobScheduler.class).schedule(job);
    }

    /** The work is done before it returns, so it returns false: nothing is left running. */
    @Override
    public boolean onStartJob(JobParameters params) {
        Utils.scheduleEveningNotification(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
