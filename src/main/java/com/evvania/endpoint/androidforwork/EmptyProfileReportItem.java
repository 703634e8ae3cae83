package com.evvania.endpoint.androidforwork;

/** The answer of the work profile when it has nothing to report (or sent no answer). */
public final class EmptyProfileReportItem implements ProfileReportItem {
    public static final EmptyProfileReportItem instance = new EmptyProfileReportItem();

    private EmptyProfileReportItem() {
    }
}
