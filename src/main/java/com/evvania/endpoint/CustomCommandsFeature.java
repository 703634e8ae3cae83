package com.evvania.endpoint;

/**
 * Custom commands are in use once the server has handed over at least one command whose status is
 * kept in the storage; only then are statuses reported back.
 */
public final class CustomCommandsFeature {

    private CustomCommandsFeature() {
    }

    public static boolean isEnabled() {
        return !CustomCommandStatusesStorage$Data.getInstance().customCommandStatuses.isEmpty();
    }
}
