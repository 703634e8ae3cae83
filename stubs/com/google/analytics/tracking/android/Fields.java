// Stand-in for Google Analytics v3's Fields: the parameter names of a hit.
package com.google.analytics.tracking.android;

public final class Fields {

    public static final String HIT_TYPE = "&t";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";
    public static final String TIMING_CATEGORY = "&utc";
    public static final String TIMING_VALUE = "&utt";
    public static final String TIMING_VAR = "&utv";
    public static final String TIMING_LABEL = "&utl";
    public static final String EX_DESCRIPTION = "&exd";
    public static final String EX_FATAL = "&exf";

    private Fields() {
    }

    /** The parameter of custom dimension {@code index} (1-based). */
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
