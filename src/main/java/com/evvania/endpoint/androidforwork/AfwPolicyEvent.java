package com.evvania.endpoint.androidforwork;

/** The Android for Work policies changed (for example after a wipe), so the next sync must report them. */
public final class AfwPolicyEvent implements ProfileEvent {
    public static final AfwPolicyEvent DEFAULT = new AfwPolicyEvent();

    private AfwPolicyEvent() {
    }
}
