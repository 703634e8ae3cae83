package com.evvania.kmsshared.settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the subscriptions one owner made, so that they can all be removed at once.
 */
public final class CompositeSettingSubscription {

    private static final class Entry {
        final SettingsSubscriber subscriber;
        final SubscribableSetting setting;

        Entry(SettingsSubscriber subscriber, SubscribableSetting setting) {
            this.subscriber = subscriber;
            this.setting = setting;
        }
    }

    private final List<Entry> mEntries = new ArrayList<>();

    public CompositeSettingSubscription() {
    }

    /** Subscribes the subscriber to every setting given. */
    public CompositeSettingSubscription(SettingsSubscriber subscriber, Collection<? extends SubscribableSetting> settings) {
        for (SubscribableSetting setting : settings) {
            add(subscriber, setting);
        }
    }

    public void subscribe(SettingsSubscriber subscriber, SubscribableSetting setting, SubscribableSetting... more) {
        add(subscriber, setting);
        for (SubscribableSetting other : more) {
            add(subscriber, other);
        }
    }

    /** Removes every subscription made through this object. */
    public void unsubscribeAll() {
        List<Entry> entries;
        synchronized (mEntries) {
            entries = new ArrayList<>(mEntries);
            mEntries.clear();
        }
        for (Entry entry : entries) {
            entry.setting.removeSubscriber(entry.subscriber);
        }
    }

    private void add(SettingsSubscriber subscriber, SubscribableSetting setting) {
        setting.addSubscriber(subscriber);
        synchronized (mEntries) {
            mEntries.add(new Entry(subscriber, setting));
        }
    }
}
