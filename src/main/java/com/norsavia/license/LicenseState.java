package com.norsavia.license;

/**
 * This interface represents information about licensing state.
 */
public interface LicenseState {

    //Default values
    long UPDATE_DATE_NEVER = -1;
    /**
     * Both sentinels are -1, returned by getLatestUpdateDate and getLatestSyncDate when that event
     * never happened.
     */
    long SYNC_DATE_NEVER = -1;

    /**
     * Plain int constants for subscriptionLimitationState(); compare the result with these fields.
     */
    class SubscriptionLimitationState {
        public static final int NOT_DEFINED = 0;
        public static final int UNLIMITED = 1;
        public static final int LIMITED = 2;
        public static final int PAUSED = 3;
    }

    /**
     * NOT_DEFINED is -1 here but 0 in SubscriptionLimitationState, so the two sets must not be
     * mixed. These go with subscriptionState().
     */
    class SubscriptionState {
        public static final int NOT_DEFINED = -1;
        public static final int ACTIVE = 0;
        public static final int PAUSED = 1;
        public static final int SOFT_CANCELLED = 2;
        public static final int HARD_CANCELLED = 3;
    }

    class LicenseStates {
        public static final int NOT_BLOCKED = 0;
        public static final int BLOCKED = 1;
    }

    interface ILicenseInfo {
        int getLicenseError();
        String getKeySerial();
        long getExpirationTime();
        long getValidTo();
        String getProviderUrl();
        int getLicenseType();
    }

    // if subscription is on
    boolean isSubscriptionOn();

    // subscription limitations state
    int subscriptionLimitationState();

    // subscription status
    int subscriptionState();

    // subscription stopped date
    long subscriptionStoppedDate();

    // whether the state can be updated
    boolean canUpdateState();

    // last date/time when license state was updated (UPDATE_DATE_NEVER if never)
    long getLatestUpdateDate();

    // last date/time when license was synchronized (SYNC_DATE_NEVER if never)
    long getLatestSyncDate();

    // whether the key is valid
    boolean keyValid();

    // whether the key is initialized
    boolean keyInitialized();

    // whether there is a key error
    boolean keyError();

    // whether the key is in tolerance
    boolean keyTolerance();

    // license info
    ILicenseInfo getLicenseInfo();

    // whether the license is blocked
    boolean licenseIsBlocked();

    // real license expiration date
    long getRealExpirationDate();
}
