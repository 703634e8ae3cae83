package com.evvania.endpoint.appfiltering;

/**
 * Application control: which installed applications the administrator bans.
 */
public interface ApplicationControl {

    /**
     * Why an application is banned: it is on the black list, its category is banned, or either
     * of the two.
     */
    enum BanReason {
        List,
        Category,
        Any
    }
}
