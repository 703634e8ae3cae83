package com.evvania.kmsshared.settings;

/**
 * The antivirus modes kept in the antivirus section. Each mode has a stable id: it indexes the
 * mode's string array and is what the engine and stored preferences carry, so ids must not change.
 */
public final class AntivirusModes {

    private AntivirusModes() {
    }

    /** Which files the on-demand scan checks. */
    public enum ScanMode {
        AllFiles(0),
        Executables(1);

        private final int mId;

        ScanMode(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    /** Which files the real-time protection checks. */
    public enum MonitorScanMode {
        AllFiles(0),
        Executables(1);

        private final int mId;

        MonitorScanMode(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    /** What the on-demand scan does with a threat it finds. */
    public enum CleanMode {
        AskUser(0),
        Delete(1),
        Quarantine(2),
        Skip(3);

        private final int mId;

        CleanMode(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** The mode with the given id; an unknown id throws IllegalArgumentException. */
        public static CleanMode getById(int id) {
            for (CleanMode mode : values()) {
                if (mode.mId == id) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("Unknown clean mode id: " + id);
        }
    }

    /** What the real-time protection does with a threat it finds. */
    public enum MonitorCleanMode {
        Quarantine(0),
        Delete(1),
        Skip(2);

        private final int mId;

        MonitorCleanMode(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** The mode with the given id; an unknown id throws IllegalArgumentException. */
        public static MonitorCleanMode getById(int id) {
            for (MonitorCleanMode mode : values()) {
                if (mode.mId == id) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("Unknown monitor clean mode id: " + id);
        }
    }
}
