/*
 * Keeps the device display settings of one named preferences section under ten keys: eight hold a
 * LimitationSeverity, one holds a DeviceNamingMode and one holds a set of
 * SecurityCenterDeviceStatus. Values are read through the getters on the section itself, written
 * through an Editor obtained from edit(), and watched through the SubscribableSetting objects that
 * Subject returns per key. All three paths pass the same section name and key literals to the base
 * class, so a key renamed in one place must be renamed in the getter, the setter and the subject
 * to keep reads, writes and notifications on the same entry.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import com.evvania.endpoint.statuses.SecurityCenterDeviceStatus;
import com.evvania.libadminkit.Settings.SecurityCenterDeviceDisplaySettings.DeviceNamingMode;
import com.evvania.libadminkit.Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity;

import codec.Base64Processor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Holds no fields of its own; every value lives in the preferences handed to the base class, so
 * instances carry no cached state between calls.
 */
public final class SecurityCenterDeviceDisplaySettingsSection extends AbstractSettingsSection {

    /**
     * The section name given to the base class is the same literal every accessor below passes, so
     * changing it here means changing every accessor too.
     */
    public SecurityCenterDeviceDisplaySettingsSection(SharedPreferences preferences,
                                                      Base64Processor base64Processor,
                                                      Executor commitExecutor,
                                                      CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, commitExecutor, "SecurityCenterDeviceDisplaySettings", ioDispatcher);
    }

    /**
     * Each call returns a new Editor; its setters return the same Editor, so several keys can be
     * written in one chain such as edit().setLastSentSeverity(s).setLastSentStatuses(set).
     */
    public Editor edit() {
        return new Editor();
    }

    /**
     * Passes Critical as the final argument, the only getter here that does; the other unavailable
     * severities pass Warning.
     */
    public LimitationSeverity getAntivirusProtectionUnavailableSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "antivirusProtectionUnavailableSeverity", LimitationSeverity.class, LimitationSeverity.Critical);
    }

    public LimitationSeverity getAppControlUnavailableSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "appControlUnavailableSeverity", LimitationSeverity.class, LimitationSeverity.Warning);
    }

    public LimitationSeverity getDeviceLockUnavailableSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "deviceLockUnavailableSeverity", LimitationSeverity.class, LimitationSeverity.Warning);
    }

    public DeviceNamingMode getDeviceNamingMode() {
        // Passes Extended as the final argument, the only key typed as DeviceNamingMode rather
        // than LimitationSeverity.
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "deviceNamingMode", DeviceNamingMode.class, DeviceNamingMode.Extended);
    }

    public LimitationSeverity getKsnAgreementAcceptedByAdminOldVersionSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "ksnAgreementAcceptedByAdminOldVersionSeverity", LimitationSeverity.class, LimitationSeverity.Warning);
    }

    /**
     * Passes Ok as the final argument, like the marketing agreement getter; it is read alongside
     * getLastSentStatuses but kept under its own key.
     */
    public LimitationSeverity getLastSentSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "lastSentSeverity", LimitationSeverity.class, LimitationSeverity.Ok);
    }

    /**
     * Reads through getObject rather than getEnumValue, the only getter that does, matching
     * putObject in setLastSentStatuses.
     */
    public Set<SecurityCenterDeviceStatus> getLastSentStatuses() {
        // A missing stored value reads as an empty set
        final Set<SecurityCenterDeviceStatus> value = (Set<SecurityCenterDeviceStatus>) getObject("SecurityCenterDeviceDisplaySettings", "lastSentStatuses", null);
        // Collections.emptySet returns an immutable set, so when nothing was stored, a caller that
        // tries to add to the result gets UnsupportedOperationException; copy it before changing
        // it.
        return value != null ? value
                : Collections.<SecurityCenterDeviceStatus>emptySet();
    }

    public LimitationSeverity getLocationUnavailableSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "locationUnavailableSeverity", LimitationSeverity.class, LimitationSeverity.Warning);
    }

    public LimitationSeverity getMarketingAgreementAcceptedByAdminOldVersionSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "marketingAgreementAcceptedByAdminOldVersionSeverity", LimitationSeverity.class, LimitationSeverity.Ok);
    }

    /**
     * Subject has no state of its own, so a new instance per call is interchangeable with any
     * earlier one.
     */
    public Subject getSubject() {
        return new Subject();
    }

    public LimitationSeverity getWebFilteringUnavailableSeverity() {
        return getEnumValue("SecurityCenterDeviceDisplaySettings", "webFilteringUnavailableSeverity", LimitationSeverity.class, LimitationSeverity.Warning);
    }

    /**
     * Inner class, so every write goes to the enclosing section's preferences and section name.
     */
    public final class Editor extends AbstractSettingsSection.Editor {

        /**
         * Returns the enclosing section, letting code holding only an Editor read current values
         * through the section's getters.
         */
        public SecurityCenterDeviceDisplaySettingsSection getCurrentSettings() {
            return SecurityCenterDeviceDisplaySettingsSection.this;
        }

        /**
         * Writes through putEnumValue under the same key getAntivirusProtectionUnavailableSeverity
         * reads, then returns this for chaining.
         */
        public Editor setAntivirusProtectionUnavailableSeverity(LimitationSeverity newAntivirusProtectionUnavailableSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "antivirusProtectionUnavailableSeverity", newAntivirusProtectionUnavailableSeverity);
            return this;
        }

        public Editor setAppControlUnavailableSeverity(LimitationSeverity newAppControlUnavailableSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "appControlUnavailableSeverity", newAppControlUnavailableSeverity);
            return this;
        }

        public Editor setDeviceLockUnavailableSeverity(LimitationSeverity newDeviceLockUnavailableSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "deviceLockUnavailableSeverity", newDeviceLockUnavailableSeverity);
            return this;
        }

        /**
         * Takes a DeviceNamingMode while the other enum setters take LimitationSeverity; the key
         * matches getDeviceNamingMode.
         */
        public Editor setDeviceNamingMode(DeviceNamingMode newDeviceNamingMode) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "deviceNamingMode", newDeviceNamingMode);
            return this;
        }

        public Editor setKsnAgreementAcceptedByAdminOldVersionSeverity(LimitationSeverity newKsnAgreementAcceptedByAdminOldVersionSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "ksnAgreementAcceptedByAdminOldVersionSeverity", newKsnAgreementAcceptedByAdminOldVersionSeverity);
            return this;
        }

        /**
         * Usually paired in one chain with setLastSentStatuses, since the two values are kept
         * under separate keys.
         */
        public Editor setLastSentSeverity(LimitationSeverity newLastSentSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "lastSentSeverity", newLastSentSeverity);
            return this;
        }

        /**
         * Stores the set through putObject; getLastSentStatuses casts whatever is stored under
         * this key back to a set of SecurityCenterDeviceStatus, so only such sets belong here.
         */
        public Editor setLastSentStatuses(Set<SecurityCenterDeviceStatus> newLastSentStatuses) {
            putObject("SecurityCenterDeviceDisplaySettings", "lastSentStatuses", newLastSentStatuses);
            return this;
        }

        public Editor setLocationUnavailableSeverity(LimitationSeverity newLocationUnavailableSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "locationUnavailableSeverity", newLocationUnavailableSeverity);
            return this;
        }

        public Editor setMarketingAgreementAcceptedByAdminOldVersionSeverity(LimitationSeverity newMarketingAgreementAcceptedByAdminOldVersionSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "marketingAgreementAcceptedByAdminOldVersionSeverity", newMarketingAgreementAcceptedByAdminOldVersionSeverity);
            return this;
        }

        /**
         * Last setter; like every other setter it writes under the same key its getter reads and
         * returns this.
         */
        public Editor setWebFilteringUnavailableSeverity(LimitationSeverity newWebFilteringUnavailableSeverity) {
            putEnumValue("SecurityCenterDeviceDisplaySettings", "webFilteringUnavailableSeverity", newWebFilteringUnavailableSeverity);
            return this;
        }
    }

    /**
     * Hands out one SubscribableSetting per key, each forwarding add and remove calls to the base
     * class with that key.
     */
    public final class Subject {

        /**
         * Forwards through the same add and remove calls as the per-key subjects, but with a key
         * that none of the Editor setters write.
         */
        public SubscribableSetting getAll() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "");
                }
            };
        }

        /**
         * Each call builds a new anonymous object, but removeSubscriber forwards only the key, so
         * a subscriber added through one instance can be removed through another from the same
         * getter.
         */
        public SubscribableSetting getAntivirusProtectionUnavailableSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "antivirusProtectionUnavailableSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "antivirusProtectionUnavailableSeverity");
                }
            };
        }

        public SubscribableSetting getAppControlUnavailableSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "appControlUnavailableSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "appControlUnavailableSeverity");
                }
            };
        }

        public SubscribableSetting getDeviceLockUnavailableSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "deviceLockUnavailableSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "deviceLockUnavailableSeverity");
                }
            };
        }

        /**
         * The key must stay equal to the one used by getDeviceNamingMode and setDeviceNamingMode
         * for notifications to follow that value.
         */
        public SubscribableSetting getDeviceNamingMode() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "deviceNamingMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "deviceNamingMode");
                }
            };
        }

        public SubscribableSetting getKsnAgreementAcceptedByAdminOldVersionSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "ksnAgreementAcceptedByAdminOldVersionSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "ksnAgreementAcceptedByAdminOldVersionSeverity");
                }
            };
        }

        public SubscribableSetting getLastSentSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastSentSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastSentSeverity");
                }
            };
        }

        /**
         * The key here is the one setLastSentStatuses passes to putObject, so subscribers follow
         * the set stored there.
         */
        public SubscribableSetting getLastSentStatuses() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastSentStatuses");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastSentStatuses");
                }
            };
        }

        /**
         * Like every per-key subject, holds nothing but the key literal it forwards.
         */
        public SubscribableSetting getLocationUnavailableSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "locationUnavailableSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "locationUnavailableSeverity");
                }
            };
        }

        public SubscribableSetting getMarketingAgreementAcceptedByAdminOldVersionSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "marketingAgreementAcceptedByAdminOldVersionSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "marketingAgreementAcceptedByAdminOldVersionSeverity");
                }
            };
        }

        /**
         * Last per-key subject; its key matches getWebFilteringUnavailableSeverity and
         * setWebFilteringUnavailableSeverity.
         */
        public SubscribableSetting getWebFilteringUnavailableSeverity() {
            return new SubscribableSetting() {

                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "webFilteringUnavailableSeverity");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    // Removing forwards to the base class with the same key used when adding, so
                    // add and remove calls should stay balanced per key.
                    removeSubscriberForKey(subscriber, "webFilteringUnavailableSeverity");
                }
            };
        }
    }
}
