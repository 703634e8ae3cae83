package com.evvania.kmsshared.reports;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.AKEvents;

import java.io.Serializable;

/**
 * One entry of the report log: its event type, the parameters given when it was raised, the
 * ordinal it took from the settings and the time it was raised. The subclass gives its severity
 * (the KLEVP levels 1 to 4). Instances are saved whole with the log, so they stay Serializable.
 */
public abstract class Event implements Serializable {
    private static final long serialVersionUID = 1;

    private final int type;
    private final Serializable[] params;
    private final int ordinal;
    private final long time;
    private boolean synced;

    protected Event(int type, Serializable[] params, int ordinal) {
        this.type = type;
        this.params = params;
        this.ordinal = ordinal;
        this.time = System.currentTimeMillis();
    }

    /** The KLEVP severity: 1 info, 2 warning, 3 error, 4 critical. */
    public abstract int getSeverity();

    public int getId() {
        return type;
    }

    public int getID() {
        return type;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public long getTime() {
        return time;
    }

    /** True once the event has been sent to the administration server. */
    public boolean isSynchronized() {
        return synced;
    }

    public void setSynchronized(boolean synced) {
        this.synced = synced;
    }

    /** The parameter at index as text, or null past the last one or for a null parameter. */
    public String param(int index) {
        if (params == null || index < 0 || index >= params.length || params[index] == null) {
            return null;
        }
        return String.valueOf(params[index]);
    }

    /** The localized title of the event type, or "" for a type without one. */
    public String getTitle(Context context) {
        int resId = ReportEventTexts.eventTitles.get(type);
        return resId != 0 ? context.getString(resId) : "";
    }

    /**
     * The localized details text with the parameters filled in, or null for a type without a
     * details text.
     */
    public String getDetails(Context context) {
        int resId = ReportEventTexts.eventDetails.get(type);
        if (resId == 0) {
            return null;
        }
        int count = params == null ? 0 : params.length;
        Object[] args = new Object[count];
        for (int i = 0; i < count; i++) {
            String value = param(i);
            args[i] = value != null ? value : "";
        }
        return context.getString(resId, args);
    }

    /** The header the administration server report is built from. */
    public AKEvents.EventHeader getHeader(Context context) {
        String name = context != null ? getTitle(context) : "";
        String description = context != null ? getDetails(context) : null;
        return new AKEvents.EventHeader(type, ordinal, time, getSeverity(), name,
                description != null ? description : "");
    }

    public AKEvents.EventHeader getHeader() {
        return getHeader(KMSApplication.appContext);
    }

    public static final class Info extends Event {
        private static final long serialVersionUID = 1;

        public Info(int type, Serializable[] params, int ordinal) {
            super(type, params, ordinal);
        }

        @Override
        public int getSeverity() {
            return AKEvents.SEVERITY_INFO;
        }
    }

    public static final class Warning extends Event {
        private static final long serialVersionUID = 1;

        public Warning(int type, Serializable[] params, int ordinal) {
            super(type, params, ordinal);
        }

        @Override
        public int getSeverity() {
            return AKEvents.SEVERITY_WARNING;
        }
    }

    public static final class Error extends Event {
        private static final long serialVersionUID = 1;

        public Error(int type, Serializable[] params, int ordinal) {
            super(type, params, ordinal);
        }

        @Override
        public int getSeverity() {
            return AKEvents.SEVERITY_ERROR;
        }
    }

    public static final class Critical extends Event {
        private static final long serialVersionUID = 1;

        public Critical(int type, Serializable[] params, int ordinal) {
            super(type, params, ordinal);
        }

        @Override
        public int getSeverity() {
            return AKEvents.SEVERITY_CRITICAL;
        }
    }
}
