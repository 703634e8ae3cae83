package com.evvania.kmsshared.settings;

/**
 * One setting, or a whole section, that subscribers can be added to and removed from.
 */
public interface SubscribableSetting {
    void addSubscriber(SettingsSubscriber subscriber);

    void removeSubscriber(SettingsSubscriber subscriber);
}
