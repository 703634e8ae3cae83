// Stand-in for Google Analytics v3's ExceptionParser: turns an uncaught exception into a hit description.
package com.google.analytics.tracking.android;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
