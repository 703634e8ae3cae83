// Stand-in for the vendor's SDK health reporting behind the native library (cloud, no registry serves it): crash and autostart reports are written to the local KSN outbox instead.
package com.dorrarex.components.healthcare;

import com.dorrarex.components.statistics.KsnOutbox;

import java.nio.charset.Charset;

public final class HealthcareReportManager {
    public boolean reportAutostartIssue() {
        return KsnOutbox.write("healthcare", 1, "autostart");
    }

    public boolean reportCrash(byte[] rawData) {
        String trace = rawData != null ? new String(rawData, Charset.defaultCharset()) : "";
        return KsnOutbox.write("healthcare", 1, "crash", trace.replace('\n', ' ').replace('\t', ' '));
    }
}
