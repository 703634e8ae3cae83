package app.flags;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide switches for work profile handling.
 */
public final class ProfileFlags {
    /** While set, a "managed profile added" broadcast seen inside the profile is ignored. */
    public static final AtomicBoolean suppressAdd = new AtomicBoolean();

    private ProfileFlags() {
    }
}
