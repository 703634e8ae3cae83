package com.norsavia.urlchecker;

/**
 * Identifiers of components that check URLs
 */
public enum UrlSourceEnum {
    /**
     * web filter
     */
    WebClient(1),
    /**
     * sms filter
     */
    SmsClient(2);

    /**
     * Numeric id of the checking component: 1 for web, 2 for SMS.
     */
    private final int mClientId;

    UrlSourceEnum(int id) {
        mClientId = id;
    }

    public int getClientId() {
        return mClientId;
    }
}
