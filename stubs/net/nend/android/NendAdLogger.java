// Stand-in for nend's SDK logger; the stand-ins log nothing of their own.
package net.nend.android;

public class NendAdLogger {
    public enum LogLevel {
        DEBUG
    }

    /**
     * Ignored; the SDK's log level is not changed.
     */
    public static void setLogLevel(LogLevel level) {
    }
}
