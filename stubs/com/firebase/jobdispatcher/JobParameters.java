// Stand-in for JobDispatcher's job parameters, as a started job sees them.
package com.firebase.jobdispatcher;

public interface JobParameters {
    /**
     * Only the tag; the library's interface has more.
     */
    String getTag();
}
