// Stand-in for JobDispatcher's job: the service to run and its tag.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {
    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Builds without the library's validation, which throws on an invalid job.
         */
        public Job build() {
            return new Job(service, tag);
        }
    }

    private final Class<? extends JobService> service;
    private final String tag;

    Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
