// Stand-in for JobDispatcher's Google Play driver: with no Play services here, it starts the
// job's service at once, its tag in the intent.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    static final String EXTRA_TAG = "tag";
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        context.startService(new Intent(context, job.getService()).putExtra(EXTRA_TAG, job.getTag()));
    }
}
