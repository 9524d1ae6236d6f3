/*
 * Handles the start of a scheduled job by logging its tag.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The job that a push message's data payload schedules. It only logs; there is no further work.
 */
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d("FirebaseNotification", "job started [" + job.getTag() + "]");
        // Returning false reports that no work goes on in the background, so the job counts as
        // finished at once.
        return false;
    }
}
