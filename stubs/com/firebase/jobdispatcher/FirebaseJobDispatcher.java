// Stand-in for Firebase JobDispatcher: builds jobs and hands them to its driver to schedule.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Returns nothing, unlike the library's schedule, which gives a result code.
     */
    public void schedule(Job job) {
        driver.schedule(job);
    }
}
