// Stand-in for JobDispatcher's JobService: a start by the driver runs onStartJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStartJob(new Job(getClass(), intent.getStringExtra(GooglePlayDriver.EXTRA_TAG)));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned here, unlike the library's, through which jobs run.
        return null;
    }
}
