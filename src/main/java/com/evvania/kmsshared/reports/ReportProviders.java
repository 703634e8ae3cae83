package com.evvania.kmsshared.reports;

import app.dependency.ProviderFactory;

/** Provider of the report sink that the antivirus and lock-screen components write their events to. */
public final class ReportProviders {
    /** Gives a new ReportSink each time; the sink itself writes to the shared report log. */
    public static final ProviderFactory reportFactory = ReportSink::new;

    private ReportProviders() {
    }
}
