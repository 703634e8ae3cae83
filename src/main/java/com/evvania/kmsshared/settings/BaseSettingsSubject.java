package com.evvania.kmsshared.settings;

/**
 * The subscription side of a settings section: {@link #getAll()} fires on any change in it.
 */
public interface BaseSettingsSubject {
    SubscribableSetting getAll();
}
