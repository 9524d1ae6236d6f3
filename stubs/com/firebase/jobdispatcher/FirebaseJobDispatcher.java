// Stand-in for Firebase JobDispatcher: builds jobs and hands them to its driver. a(Job) is the
// scheduling call under the name that the app's code uses.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void a(Job job) {
        driver.schedule(job);
    }
}
