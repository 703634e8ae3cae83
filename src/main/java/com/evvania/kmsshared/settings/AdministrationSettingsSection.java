/*
 * Stores and reads the administration settings of one named section through inherited typed put
 * and get helpers, each value addressed by the fixed section name plus its own string key. Writes
 * go through the inner Editor. Each of its setters stores one value and returns the editor so
 * calls can be chained, and fromBundle fills that same editor from an Android Bundle. Reads go
 * through the outer getters. Each supplies its own fallback for a key that was never written and
 * turns absent set or map values into empty collections. The inner Subject hands out small
 * SubscribableSetting adapters that register listeners with the section under the same key strings
 * the Editor and the getters use.
 */
package com.evvania.kmsshared.settings;

import app.log.AppLog;
import app.logging.Logger2;
import app.galrevan.GalreVanLocks;

import android.content.SharedPreferences;
import android.os.Bundle;

import codec.Base64Processor;

import com.evvania.endpoint.EndpointServiceStateType;
import com.evvania.endpoint.EndpointTag;
import com.evvania.issues.IssueCategory;
import com.evvania.libadminkit.settings.apn.ApnData;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Has no fields beyond the section-name constant. Every Editor and Subject it creates is an inner
 * instance bound to this object, so all of them read, write and subscribe through this one section
 * and the dependencies handed to its constructor.
 */
public final class AdministrationSettingsSection extends AbstractSettingsSection implements AdministrationSectionSettings {

    /**
     * Passed once to the superclass constructor and again as the first argument of every put and
     * get call below. Changing it changes the section addressed by every read, write and
     * subscription in this class at the same time.
     */
    private static final String SECTION_NAME = "AdministrationSettings";

    /**
     * Non-static inner class, so each editor keeps a reference to the section that created it, and
     * getCurrentSettings returns that reference. Its setters write through the inherited put
     * helpers under the same key strings the outer getters read. No setter here validates its
     * argument or reads the stored value back.
     */
    public final class Editor extends AbstractSettingsSection.Editor implements AdministrationSectionSettings.Editor {
        /**
         * Because the class is inner, constructing it needs an enclosing section, either through
         * edit() or through the qualified form section.new Editor().
         */
        public Editor() {
            super();
        }

        // Imports the connection settings, the security center group, the e-mail and the updater URL from the bundle.
        public Editor fromBundle(Bundle bundle, EndpointTag endpointTag, GalreVanLocks galreVanLocks) {
            AdministrationSettings.getSecurityCenterAddressAndPortFromBundle(this, bundle, endpointTag, galreVanLocks);
            // The group is only written when the bundle carries KscGroup and the lock check below
            // passes. In every other case no group write is made, so getSecurityCenterGroup keeps
            // returning the previously stored group or its fixed fallback.
            if (bundle.containsKey("KscGroup")) {
                // isKeyLocked is asked about this single key. A false result skips the group with
                // no log entry, unlike the null case below, which is reported.
                if (GalreVanLocks.isKeyLocked(bundle, "KscGroup")) {
                    // Bundle.getString returns null when the key maps to null or to a value that
                    // is not a String, even though containsKey was true. That is why the null
                    // check that follows is needed.
                    String string = bundle.getString("KscGroup");
                    // Only a non-null string reaches setSecurityCenterGroup, so this import never
                    // stores a null group.
                    if (string != null) {
                        setSecurityCenterGroup(string);
                    } else {
                        // The failure is logged rather than thrown, so the email and updater URL
                        // imports after this block still run when the group value is unreadable.
                        String message = "Failed to read value for a setting with the key: KscGroup; value was null";
                        // The tag comes from AppLog.formatTag applied to a fixed importer name, so
                        // every failed read reported by this block carries the same tag.
                        String tag = AppLog.formatTag("SettingsImporterFromBundle");
                        // The sinks field is cast to a raw Set, and each element is cast to
                        // LogSink as it is taken. Every sink receives the same tag and message
                        // with null as the third argument. With no sinks registered, the loop body
                        // never runs and the failure leaves no trace.
                        Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                        while (iterator.hasNext()) {
                            ((app.log.LogSink) iterator.next()).log(tag, message, null);
                        }
                    }
                }
            }
            // Runs whatever the outcome of the group step, with the same bundle, tag and lock set
            // that the address-and-port helper received, and with this editor as the first
            // argument.
            AdministrationSettings.getEmailFromBundle(this, bundle, endpointTag, galreVanLocks);
            // Last of the four import steps. Like the email step it comes after the group block,
            // so a null group value cannot prevent it.
            AdministrationSettings.getUpdateUrlFromBundle(this, bundle, endpointTag, galreVanLocks);
            // Returns the same editor, so a caller can keep chaining setters that override or
            // extend the imported values before using it.
            return this;
        }

        /**
         * Returns the enclosing section through the outer-this reference, not a snapshot, so reads
         * on the result show whatever the section reports at the time of each call.
         */
        public AdministrationSettingsSection getCurrentSettings() {
            return AdministrationSettingsSection.this;
        }

        /**
         * Stored as an object value under apnSettings. getApnSettings yields null when nothing was
         * ever stored, not an empty object, so readers must check for null.
         */
        public AdministrationSettingsSection.Editor setApnSettings(ApnData apnData) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "apnSettings", apnData);
            return this;
        }

        /**
         * isCloudMode reads this flag back and answers false until it has been written at least
         * once.
         */
        public AdministrationSettingsSection.Editor setCloudMode(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "cloudMode", value);
            return this;
        }

        /**
         * Kept as a single string value. getCompliancePolicies falls back to an empty string while
         * the key is absent.
         */
        public AdministrationSettingsSection.Editor setCompliancePolicies(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "compliancePolicies", value);
            return this;
        }

        /**
         * Held under its own key, apart from compliancePolicies, so writing one leaves the other
         * as it was. Its getter also falls back to an empty string.
         */
        public AdministrationSettingsSection.Editor setCompliancePolicyViolations(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "compliancePolicyViolations", value);
            return this;
        }

        /**
         * The matching getter falls back to true, so connection settings read as changeable until
         * false is stored here.
         */
        public AdministrationSettingsSection.Editor setConnectionSettingsChangeAllowed(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "connectionSettingsChangeAllowed", value);
            return this;
        }

        /**
         * Written with putEnumValue. getConnectionSettingsSource reads it through getEnumValue
         * with the enum class and falls back to NotInitialized when the key is unset.
         */
        public AdministrationSettingsSection.Editor setConnectionSettingsSource(EndpointServiceStateType endpointServiceStateType) {
            putEnumValue(AdministrationSettingsSection.SECTION_NAME, "connectionSettingsSource", endpointServiceStateType);
            return this;
        }

        /**
         * The email helper called by fromBundle receives this editor. The getter falls back to an
         * empty string when nothing was stored.
         */
        public AdministrationSettingsSection.Editor setEmailAddress(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "emailAddress", value);
            return this;
        }

        /**
         * Stored as an int, with no range check. getEventsOrdinal returns 0 for an absent key, so
         * a stored 0 and an unset key read the same.
         */
        public AdministrationSettingsSection.Editor setEventsOrdinal(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "eventsOrdinal", value);
            return this;
        }

        /**
         * Stored with putLong as a raw long. The getter returns 0 while the key is absent, which
         * makes a stored 0 look the same as a value that was never written.
         */
        public AdministrationSettingsSection.Editor setFirstSyncTryTimeAfterWizardWithInternet(long value) {
            putLong(AdministrationSettingsSection.SECTION_NAME, "firstSyncTryTimeAfterWizardWithInternet", value);
            return this;
        }

        /**
         * Same long encoding as the other time values here. The getter returns 0 for an absent
         * key.
         */
        public AdministrationSettingsSection.Editor setInstallationDate(long value) {
            putLong(AdministrationSettingsSection.SECTION_NAME, "installationDate", value);
            return this;
        }

        /**
         * The whole map is stored as one object value under a single key, not as one key per
         * category. getIssues turns an absent value into an empty map.
         */
        public AdministrationSettingsSection.Editor setIssues(Map<IssueCategory, Boolean> map) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "issues", map);
            return this;
        }

        /**
         * String value whose getter falls back to an empty string when unset.
         */
        public AdministrationSettingsSection.Editor setKnoxKlmKey(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "knoxKlmKey", value);
            return this;
        }

        /**
         * Independent boolean. Its getter answers false until true is written.
         */
        public AdministrationSettingsSection.Editor setKnoxReInitializationRequired(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "knoxReInitializationRequired", value);
            return this;
        }

        /**
         * Kept under its own key, apart from the re-initialization flag above. Both getters fall
         * back to false.
         */
        public AdministrationSettingsSection.Editor setKnoxSettingsApplied(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "knoxSettingsApplied", value);
            return this;
        }

        /**
         * Recorded under a key separate from the last-used address, so an attempted endpoint and a
         * used one can differ. The getter falls back to an empty string.
         */
        public AdministrationSettingsSection.Editor setLastAttemptedSecurityCenterAddress(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "lastAttemptedSecurityCenterAddress", value);
            return this;
        }

        /**
         * Port half of the attempted pair. Its getter falls back to 0, whereas
         * getSecurityCenterPort falls back to a non-zero port.
         */
        public AdministrationSettingsSection.Editor setLastAttemptedSecurityCenterPort(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "lastAttemptedSecurityCenterPort", value);
            return this;
        }

        /**
         * Long value. The getter returns 0 when it was never set.
         */
        public AdministrationSettingsSection.Editor setLastSuccessfulSyncDate(long value) {
            putLong(AdministrationSettingsSection.SECTION_NAME, "lastSuccessfulSyncDate", value);
            return this;
        }

        /**
         * The getter falls back to true, so before the first write a caller sees the last sync as
         * successful.
         */
        public AdministrationSettingsSection.Editor setLastSyncSuccessful(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "lastSyncSuccessful", value);
            return this;
        }

        /**
         * Separate key from lastSuccessfulSyncDate, so writing one leaves the other unchanged.
         * Both read 0 when unset.
         */
        public AdministrationSettingsSection.Editor setLastSyncTime(long value) {
            putLong(AdministrationSettingsSection.SECTION_NAME, "lastSyncTime", value);
            return this;
        }

        /**
         * String value. The getter substitutes an empty string for an absent key.
         */
        public AdministrationSettingsSection.Editor setLastSynchronizedDeviceName(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "lastSynchronizedDeviceName", value);
            return this;
        }

        /**
         * Address half of the last-used pair. It reads back as an empty string while unset.
         */
        public AdministrationSettingsSection.Editor setLastUsedSecurityCenterAddress(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "lastUsedSecurityCenterAddress", value);
            return this;
        }

        /**
         * Port half of the last-used pair. It reads back as 0 while unset.
         */
        public AdministrationSettingsSection.Editor setLastUsedSecurityCenterPort(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "lastUsedSecurityCenterPort", value);
            return this;
        }

        /**
         * Boolean kept apart from licenseExpirationReported. Its getter falls back to false.
         */
        public AdministrationSettingsSection.Editor setLicenseBlockReported(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "licenseBlockReported", value);
            return this;
        }

        /**
         * Int with no range check. getPolicy returns 0 while the key is absent.
         */
        public AdministrationSettingsSection.Editor setPolicy(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "policy", value);
            return this;
        }

        /**
         * Same object encoding as setApnSettings but under a separate key, so the current and
         * previous values sit side by side. Both getters return null when unset.
         */
        public AdministrationSettingsSection.Editor setPreviousApnSettings(ApnData apnData) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "previousApnSettings", apnData);
            return this;
        }

        /**
         * The getter falls back to true, so reports count as allowed until false is stored.
         */
        public AdministrationSettingsSection.Editor setReportsAllowed(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "reportsAllowed", value);
            return this;
        }

        /**
         * Its getter is the only int getter in this class that falls back to -1, so a stored 0 can
         * be told apart from an index that was never written.
         */
        public AdministrationSettingsSection.Editor setReportsSyncIndex(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "reportsSyncIndex", value);
            return this;
        }

        /**
         * fromBundle fills this through the address-and-port helper, which receives this editor.
         * The getter falls back to an empty string.
         */
        public AdministrationSettingsSection.Editor setSecurityCenterAddress(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterAddress", value);
            return this;
        }

        /**
         * Also called by fromBundle with the bundle's KscGroup string, and only when that string
         * is non-null. The getter falls back to a fixed non-empty group name, not an empty string.
         */
        public AdministrationSettingsSection.Editor setSecurityCenterGroup(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterGroup", value);
            return this;
        }

        /**
         * Int port. Unlike the attempted and last-used ports, its getter falls back to a fixed
         * non-zero port when nothing was stored.
         */
        public AdministrationSettingsSection.Editor setSecurityCenterPort(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "securityCenterPort", value);
            return this;
        }

        /**
         * Boolean whose getter falls back to false, so the setting stays off until true is stored.
         */
        public AdministrationSettingsSection.Editor setSendDeviceLocationAllowed(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "sendDeviceLocationAllowed", value);
            return this;
        }

        /**
         * Accepted without a range check, so zero or negative values are stored as given. The
         * getter returns 15 when the key is absent.
         */
        public AdministrationSettingsSection.Editor setSendDeviceLocationPeriodMinutes(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "sendDeviceLocationPeriodMinutes", value);
            return this;
        }

        /**
         * The getter falls back to a fixed non-empty engine name rather than an empty string.
         */
        public AdministrationSettingsSection.Editor setSyncEngineName(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "syncEngineName", value);
            return this;
        }

        /**
         * Boolean whose getter falls back to true while unset.
         */
        public AdministrationSettingsSection.Editor setSyncInRoamingEnabled(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "syncInRoamingEnabled", value);
            return this;
        }

        /**
         * The getter falls back to true, so the parameters read as visible until false is written.
         */
        public AdministrationSettingsSection.Editor setSyncParametersVisible(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "syncParametersVisible", value);
            return this;
        }

        /**
         * Stored unchecked like the other int setters. getSyncPeriod returns 360 when the key was
         * never written.
         */
        public AdministrationSettingsSection.Editor setSyncPeriod(int value) {
            putInt(AdministrationSettingsSection.SECTION_NAME, "syncPeriod", value);
            return this;
        }

        public AdministrationSettingsSection.Editor setTooManySecurityCenterConnectionFails(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "tooManySecurityCenterConnectionFails", value);
            return this;
        }

        /**
         * Stored with putEnumValue. The getter reads it with the UpdateSourceType class and falls
         * back to a fixed constant of that enum.
         */
        public AdministrationSettingsSection.Editor setUpdateSourceType(AdministrationSectionSettings.UpdateSourceType updateSourceType) {
            putEnumValue(AdministrationSettingsSection.SECTION_NAME, "updateSourceType", updateSourceType);
            return this;
        }

        /**
         * The updater URL helper called last by fromBundle receives this editor. The getter falls
         * back to an empty string.
         */
        public AdministrationSettingsSection.Editor setUpdaterUrl(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "updaterUrl", value);
            return this;
        }

        /**
         * String value with an empty-string fallback in its getter.
         */
        public AdministrationSettingsSection.Editor setVirtualServer(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "virtualServer", value);
            return this;
        }

        /**
         * Declared by the Editor interface. The matching getter falls back to false.
         */
        @Override
        public AdministrationSettingsSection.Editor setAppsLaunchRestrictionApplied(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "appsLaunchRestrictionApplied", value);
            return this;
        }

        /**
         * Interface-declared flag stored apart from the apps launch flag. Its getter also falls
         * back to false.
         */
        @Override
        public AdministrationSettingsSection.Editor setEmailRestrictionApplied(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "emailRestrictionApplied", value);
            return this;
        }

        /**
         * The set is stored whole as one object value. getInitialSimCardIds returns an immutable
         * empty set when none was stored.
         */
        @Override
        public AdministrationSettingsSection.Editor setInitialSimCardIds(Set<String> set) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "initialSimCardIds", set);
            return this;
        }

        /**
         * Kept under its own key, apart from the initial ids, so the two sets can be compared. Its
         * getter also returns an empty set when absent.
         */
        @Override
        public AdministrationSettingsSection.Editor setLastDetectedSimCardIds(Set<String> set) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "lastDetectedSimCardIds", set);
            return this;
        }

        /**
         * Stored separately from licenseBlockReported. The getter falls back to false.
         */
        @Override
        public AdministrationSettingsSection.Editor setLicenseExpirationReported(boolean value) {
            putBoolean(AdministrationSettingsSection.SECTION_NAME, "licenseExpirationReported", value);
            return this;
        }

        /**
         * String value whose getter falls back to an empty string.
         */
        @Override
        public AdministrationSettingsSection.Editor setLicenseString(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "licenseString", value);
            return this;
        }

        /**
         * The set is stored as one object value. The getter swaps an absent value for an empty
         * set, so callers can iterate without a null check.
         */
        @Override
        public AdministrationSettingsSection.Editor setReportedMissingPermissions(Set<String> set) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "reportedMissingPermissions", set);
            return this;
        }

        /**
         * Main certificate text, stored as a plain string. Its hash is written by its own setter
         * under a separate key, so setting one does not set the other.
         */
        @Override
        public AdministrationSettingsSection.Editor setSecurityCenterMainSslCertificateBase64(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterMainSslCertificateBase64", value);
            return this;
        }

        /**
         * Held under a key separate from the main certificate text. The getter falls back to an
         * empty string.
         */
        @Override
        public AdministrationSettingsSection.Editor setSecurityCenterMainSslCertificateHash(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterMainSslCertificateHash", value);
            return this;
        }

        /**
         * Counterpart of the main certificate text, stored under its own key. The getter falls
         * back to an empty string.
         */
        @Override
        public AdministrationSettingsSection.Editor setSecurityCenterReserveSslCertificateBase64(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterReserveSslCertificateBase64", value);
            return this;
        }

        /**
         * String under its own key. The getter falls back to an empty string when unset.
         */
        @Override
        public AdministrationSettingsSection.Editor setSecurityCenterReserveSslCertificateHash(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterReserveSslCertificateHash", value);
            return this;
        }

        /**
         * Third reserve value beside the reserve hash and text, stored under its own key with an
         * empty-string fallback.
         */
        @Override
        public AdministrationSettingsSection.Editor setSecurityCenterReserveSslCertificateWeakHash(String value) {
            putString(AdministrationSettingsSection.SECTION_NAME, "securityCenterReserveSslCertificateWeakHash", value);
            return this;
        }

        /**
         * Integer set stored as one object value. getSubscriptionsFlags returns an empty set when
         * absent.
         */
        @Override
        public AdministrationSettingsSection.Editor setSubscriptionsFlags(Set<Integer> set) {
            putObject(AdministrationSettingsSection.SECTION_NAME, "subscriptionsFlags", set);
            return this;
        }
    }

    /**
     * Every getter builds a new anonymous SubscribableSetting on each call. Each adapter holds
     * nothing but the outer-this reference and a fixed key, and forwards add and remove to the
     * section with that key. Each key must match the one written by the matching Editor setter; a
     * mistyped key would register subscribers under a key no setter writes.
     */
    public final class Subject implements AdministrationSectionSettings.Subject {

        /**
         * Forwards to the same add and remove methods as every other adapter, but passes an empty
         * key, which none of the Editor setters writes.
         */
        @Override
        public SubscribableSetting getAll() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "");
                }
            };
        }

        /**
         * Pairs with setApnSettings. Adapters are rebuilt per call, but removeSubscriber passes
         * the same subscriber and key as addSubscriber did, so removal need not use the adapter
         * that was used for adding.
         */
        public SubscribableSetting getApnSettings() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "apnSettings");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "apnSettings");
                }
            };
        }

        /**
         * Overrides the interface getter and uses the key written by
         * setAppsLaunchRestrictionApplied.
         */
        @Override
        public SubscribableSetting getAppsLaunchRestrictionApplied() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "appsLaunchRestrictionApplied");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "appsLaunchRestrictionApplied");
                }
            };
        }

        /**
         * Uses the cloudMode key, the same one isCloudMode reads and setCloudMode writes.
         */
        public SubscribableSetting getCloudMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "cloudMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "cloudMode");
                }
            };
        }

        /**
         * Interface override keyed to compliancePolicies. A listener here is registered separately
         * from one on compliancePolicyViolations.
         */
        @Override
        public SubscribableSetting getCompliancePolicies() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "compliancePolicies");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "compliancePolicies");
                }
            };
        }

        /**
         * Keyed to compliancePolicyViolations only, so registering here does not also register on
         * compliancePolicies.
         */
        public SubscribableSetting getCompliancePolicyViolations() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "compliancePolicyViolations");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "compliancePolicyViolations");
                }
            };
        }

        /**
         * Uses the key written by setConnectionSettingsChangeAllowed. The adapter itself carries
         * no copy of the value.
         */
        public SubscribableSetting getConnectionSettingsChangeAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "connectionSettingsChangeAllowed");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "connectionSettingsChangeAllowed");
                }
            };
        }

        /**
         * Keyed to the enum value written by setConnectionSettingsSource. Subscription works on
         * the key string, not on the enum type.
         */
        public SubscribableSetting getConnectionSettingsSource() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "connectionSettingsSource");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "connectionSettingsSource");
                }
            };
        }

        /**
         * Uses the emailAddress key, which fromBundle can also reach through the email helper it
         * calls with this section's editor.
         */
        public SubscribableSetting getEmailAddress() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "emailAddress");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "emailAddress");
                }
            };
        }

        /**
         * Interface override keyed to emailRestrictionApplied, separate from the apps launch
         * restriction key.
         */
        @Override
        public SubscribableSetting getEmailRestrictionApplied() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "emailRestrictionApplied");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "emailRestrictionApplied");
                }
            };
        }

        /**
         * Keyed to eventsOrdinal, matching setEventsOrdinal and getEventsOrdinal.
         */
        public SubscribableSetting getEventsOrdinal() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "eventsOrdinal");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "eventsOrdinal");
                }
            };
        }

        /**
         * Uses the full key written by setFirstSyncTryTimeAfterWizardWithInternet. A shortened
         * spelling here would break the pairing.
         */
        public SubscribableSetting getFirstSyncTryTimeAfterWizardWithInternet() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "firstSyncTryTimeAfterWizardWithInternet");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "firstSyncTryTimeAfterWizardWithInternet");
                }
            };
        }

        /**
         * Keyed to initialSimCardIds, kept apart from lastDetectedSimCardIds.
         */
        public SubscribableSetting getInitialSimCardIds() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "initialSimCardIds");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "initialSimCardIds");
                }
            };
        }

        /**
         * Uses the installationDate key written by setInstallationDate.
         */
        public SubscribableSetting getInstallationDate() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "installationDate");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "installationDate");
                }
            };
        }

        /**
         * Keyed to issues, the single object key that holds the whole category map.
         */
        public SubscribableSetting getIssues() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "issues");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "issues");
                }
            };
        }

        /**
         * Uses the key written by setKnoxKlmKey. A new adapter is returned on every call.
         */
        public SubscribableSetting getKnoxKlmKey() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "knoxKlmKey");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "knoxKlmKey");
                }
            };
        }

        /**
         * Keyed to the re-initialization flag, separate from the settings-applied flag below.
         */
        public SubscribableSetting getKnoxReInitializationRequired() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "knoxReInitializationRequired");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "knoxReInitializationRequired");
                }
            };
        }

        /**
         * Uses the key written by setKnoxSettingsApplied.
         */
        public SubscribableSetting getKnoxSettingsApplied() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "knoxSettingsApplied");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "knoxSettingsApplied");
                }
            };
        }

        /**
         * Keyed to the attempted address, separate from the attempted port adapter that follows.
         */
        public SubscribableSetting getLastAttemptedSecurityCenterAddress() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastAttemptedSecurityCenterAddress");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastAttemptedSecurityCenterAddress");
                }
            };
        }

        /**
         * Keyed to the attempted port, so address and port listeners are registered independently.
         */
        public SubscribableSetting getLastAttemptedSecurityCenterPort() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastAttemptedSecurityCenterPort");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastAttemptedSecurityCenterPort");
                }
            };
        }

        /**
         * Uses lastDetectedSimCardIds, the key setLastDetectedSimCardIds writes its set under.
         */
        public SubscribableSetting getLastDetectedSimCardIds() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastDetectedSimCardIds");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastDetectedSimCardIds");
                }
            };
        }

        /**
         * Keyed to lastSuccessfulSyncDate, separate from lastSyncTime.
         */
        public SubscribableSetting getLastSuccessfulSyncDate() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastSuccessfulSyncDate");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastSuccessfulSyncDate");
                }
            };
        }

        /**
         * Uses the key of the sync-success flag, whose getter falls back to true.
         */
        public SubscribableSetting getLastSyncSuccessful() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastSyncSuccessful");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastSyncSuccessful");
                }
            };
        }

        /**
         * Keyed to lastSyncTime only.
         */
        public SubscribableSetting getLastSyncTime() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastSyncTime");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastSyncTime");
                }
            };
        }

        /**
         * Uses the key written by setLastSynchronizedDeviceName.
         */
        public SubscribableSetting getLastSynchronizedDeviceName() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastSynchronizedDeviceName");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastSynchronizedDeviceName");
                }
            };
        }

        /**
         * Keyed to the last-used address, separate from the last-used port.
         */
        public SubscribableSetting getLastUsedSecurityCenterAddress() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastUsedSecurityCenterAddress");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastUsedSecurityCenterAddress");
                }
            };
        }

        /**
         * Keyed to the last-used port.
         */
        public SubscribableSetting getLastUsedSecurityCenterPort() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "lastUsedSecurityCenterPort");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "lastUsedSecurityCenterPort");
                }
            };
        }

        /**
         * Uses the key of the license block flag.
         */
        public SubscribableSetting getLicenseBlockReported() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "licenseBlockReported");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "licenseBlockReported");
                }
            };
        }

        /**
         * Keyed to licenseExpirationReported, separate from the block flag above.
         */
        public SubscribableSetting getLicenseExpirationReported() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "licenseExpirationReported");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "licenseExpirationReported");
                }
            };
        }

        /**
         * Uses the licenseString key written by setLicenseString.
         */
        public SubscribableSetting getLicenseString() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "licenseString");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "licenseString");
                }
            };
        }

        /**
         * Keyed to policy, matching setPolicy and getPolicy.
         */
        public SubscribableSetting getPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "policy");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "policy");
                }
            };
        }

        /**
         * Keyed to previousApnSettings, so it is registered apart from listeners on the current
         * apnSettings key.
         */
        public SubscribableSetting getPreviousApnSettings() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "previousApnSettings");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "previousApnSettings");
                }
            };
        }

        /**
         * Uses the key that holds the reported permission set.
         */
        public SubscribableSetting getReportedMissingPermissions() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "reportedMissingPermissions");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "reportedMissingPermissions");
                }
            };
        }

        /**
         * Keyed to reportsAllowed, separate from reportsSyncIndex.
         */
        public SubscribableSetting getReportsAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "reportsAllowed");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "reportsAllowed");
                }
            };
        }

        /**
         * Uses the reportsSyncIndex key, whose getter falls back to -1.
         */
        public SubscribableSetting getReportsSyncIndex() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "reportsSyncIndex");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "reportsSyncIndex");
                }
            };
        }

        /**
         * Interface override keyed to securityCenterAddress, which fromBundle can reach through
         * the address-and-port helper.
         */
        @Override
        public SubscribableSetting getSecurityCenterAddress() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterAddress");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterAddress");
                }
            };
        }

        /**
         * Keyed to securityCenterGroup, the value fromBundle writes from the KscGroup bundle entry
         * when it is locked and non-null.
         */
        public SubscribableSetting getSecurityCenterGroup() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterGroup");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterGroup");
                }
            };
        }

        /**
         * Uses the main certificate text key, not the main hash key.
         */
        public SubscribableSetting getSecurityCenterMainSslCertificateBase64() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterMainSslCertificateBase64");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterMainSslCertificateBase64");
                }
            };
        }

        /**
         * Keyed to the main certificate hash only.
         */
        public SubscribableSetting getSecurityCenterMainSslCertificateHash() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterMainSslCertificateHash");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterMainSslCertificateHash");
                }
            };
        }

        /**
         * Uses the securityCenterPort key, whose getter has a non-zero fallback.
         */
        public SubscribableSetting getSecurityCenterPort() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterPort");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterPort");
                }
            };
        }

        /**
         * Keyed to the reserve certificate text.
         */
        public SubscribableSetting getSecurityCenterReserveSslCertificateBase64() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterReserveSslCertificateBase64");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterReserveSslCertificateBase64");
                }
            };
        }

        /**
         * Keyed to the reserve certificate hash.
         */
        public SubscribableSetting getSecurityCenterReserveSslCertificateHash() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterReserveSslCertificateHash");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterReserveSslCertificateHash");
                }
            };
        }

        /**
         * Uses the third reserve key, separate from the reserve hash and text adapters above.
         */
        public SubscribableSetting getSecurityCenterReserveSslCertificateWeakHash() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "securityCenterReserveSslCertificateWeakHash");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "securityCenterReserveSslCertificateWeakHash");
                }
            };
        }

        /**
         * Interface override keyed to sendDeviceLocationAllowed.
         */
        @Override
        public SubscribableSetting getSendDeviceLocationAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "sendDeviceLocationAllowed");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "sendDeviceLocationAllowed");
                }
            };
        }

        /**
         * Interface override keyed to the location period, separate from the allowed flag.
         */
        @Override
        public SubscribableSetting getSendDeviceLocationPeriodMinutes() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "sendDeviceLocationPeriodMinutes");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "sendDeviceLocationPeriodMinutes");
                }
            };
        }

        /**
         * Uses subscriptionsFlags, the key under which the integer set is stored whole.
         */
        public SubscribableSetting getSubscriptionsFlags() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "subscriptionsFlags");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "subscriptionsFlags");
                }
            };
        }

        /**
         * Keyed to syncEngineName, whose getter falls back to a fixed engine name.
         */
        public SubscribableSetting getSyncEngineName() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "syncEngineName");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "syncEngineName");
                }
            };
        }

        /**
         * Uses the roaming sync key written by setSyncInRoamingEnabled.
         */
        public SubscribableSetting getSyncInRoamingEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "syncInRoamingEnabled");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "syncInRoamingEnabled");
                }
            };
        }

        /**
         * Keyed to syncParametersVisible.
         */
        public SubscribableSetting getSyncParametersVisible() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "syncParametersVisible");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "syncParametersVisible");
                }
            };
        }

        /**
         * Keyed to syncPeriod, matching setSyncPeriod and getSyncPeriod.
         */
        public SubscribableSetting getSyncPeriod() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "syncPeriod");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "syncPeriod");
                }
            };
        }

        /**
         * Uses the key of the connection failure flag.
         */
        public SubscribableSetting getTooManySecurityCenterConnectionFails() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "tooManySecurityCenterConnectionFails");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "tooManySecurityCenterConnectionFails");
                }
            };
        }

        /**
         * Keyed to updateSourceType, the enum value written by setUpdateSourceType.
         */
        public SubscribableSetting getUpdateSourceType() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "updateSourceType");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "updateSourceType");
                }
            };
        }

        /**
         * Uses the updaterUrl key, the last value fromBundle imports.
         */
        public SubscribableSetting getUpdaterUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "updaterUrl");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "updaterUrl");
                }
            };
        }

        /**
         * Keyed to virtualServer. It is the last adapter here; like the others it is rebuilt on
         * every call.
         */
        public SubscribableSetting getVirtualServer() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.addSubscriberForKey(settingsSubscriber, "virtualServer");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber settingsSubscriber) {
                    AdministrationSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "virtualServer");
                }
            };
        }
    }

    /**
     * All four dependencies are passed straight to the superclass together with the section name.
     * This class stores none of them itself.
     */
    public AdministrationSettingsSection(SharedPreferences sharedPreferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(sharedPreferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    /**
     * Asks getObject for a null default and returns it unchanged. Unlike the set and map getters
     * below, an absent value comes back as null, not as an empty object.
     */
    public ApnData getApnSettings() {
        return getObject(SECTION_NAME, "apnSettings", null);
    }

    /**
     * Falls back to an empty string when compliancePolicies was never written.
     */
    @Override
    public String getCompliancePolicies() {
        return getString(SECTION_NAME, "compliancePolicies", "");
    }

    /**
     * Read from its own key, independent of compliancePolicies, with the same empty-string
     * fallback.
     */
    @Override
    public String getCompliancePolicyViolations() {
        return getString(SECTION_NAME, "compliancePolicyViolations", "");
    }

    /**
     * getEnumValue receives the enum class together with the fallback constant, which is returned
     * while the key is unset.
     */
    @Override
    public EndpointServiceStateType getConnectionSettingsSource() {
        return getEnumValue(SECTION_NAME, "connectionSettingsSource", EndpointServiceStateType.class, EndpointServiceStateType.NotInitialized);
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getEmailAddress() {
        return getString(SECTION_NAME, "emailAddress", "");
    }

    /**
     * Returns 0 while unset, the same as a stored 0.
     */
    @Override
    public int getEventsOrdinal() {
        return getInt(SECTION_NAME, "eventsOrdinal", 0);
    }

    /**
     * Returns 0L while unset, so a stored 0 and an absent key cannot be told apart here.
     */
    @Override
    public long getFirstSyncTryTimeAfterWizardWithInternet() {
        return getLong(SECTION_NAME, "firstSyncTryTimeAfterWizardWithInternet", 0L);
    }

    /**
     * getObject is asked for a null default so an absent value can be detected and replaced by
     * Collections.emptySet(), which is immutable. Adding to that result throws
     * UnsupportedOperationException.
     */
    @Override
    public Set<String> getInitialSimCardIds() {
        Set<String> ids = getObject(SECTION_NAME, "initialSimCardIds", null);
        return ids == null ? Collections.emptySet() : ids;
    }

    /**
     * Returns 0L while unset.
     */
    @Override
    public long getInstallationDate() {
        return getLong(SECTION_NAME, "installationDate", 0L);
    }

    /**
     * Same null-to-empty pattern as the set getters. Collections.emptyMap() is immutable, so
     * callers must not put into the map returned for an absent value.
     */
    public Map<IssueCategory, Boolean> getIssues() {
        Map<IssueCategory, Boolean> map = getObject(SECTION_NAME, "issues", null);
        return map == null ? Collections.emptyMap() : map;
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getKnoxKlmKey() {
        return getString(SECTION_NAME, "knoxKlmKey", "");
    }

    /**
     * Empty-string fallback, read independently of the attempted port.
     */
    @Override
    public String getLastAttemptedSecurityCenterAddress() {
        return getString(SECTION_NAME, "lastAttemptedSecurityCenterAddress", "");
    }

    /**
     * Returns 0 while unset.
     */
    @Override
    public int getLastAttemptedSecurityCenterPort() {
        return getInt(SECTION_NAME, "lastAttemptedSecurityCenterPort", 0);
    }

    /**
     * Falls back to an immutable empty set when nothing is stored. For example, with no stored
     * value both SIM id getters return empty sets that compare equal.
     */
    @Override
    public Set<String> getLastDetectedSimCardIds() {
        Set<String> ids = getObject(SECTION_NAME, "lastDetectedSimCardIds", null);
        return ids == null ? Collections.emptySet() : ids;
    }

    /**
     * Returns 0L while unset.
     */
    @Override
    public long getLastSuccessfulSyncDate() {
        return getLong(SECTION_NAME, "lastSuccessfulSyncDate", 0L);
    }

    /**
     * Returns 0L while unset, independently of lastSuccessfulSyncDate.
     */
    @Override
    public long getLastSyncTime() {
        return getLong(SECTION_NAME, "lastSyncTime", 0L);
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getLastSynchronizedDeviceName() {
        return getString(SECTION_NAME, "lastSynchronizedDeviceName", "");
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getLastUsedSecurityCenterAddress() {
        return getString(SECTION_NAME, "lastUsedSecurityCenterAddress", "");
    }

    /**
     * Returns 0 while unset, whereas getSecurityCenterPort returns its non-zero fallback.
     */
    @Override
    public int getLastUsedSecurityCenterPort() {
        return getInt(SECTION_NAME, "lastUsedSecurityCenterPort", 0);
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getLicenseString() {
        return getString(SECTION_NAME, "licenseString", "");
    }

    /**
     * Returns 0 while unset.
     */
    @Override
    public int getPolicy() {
        return getInt(SECTION_NAME, "policy", 0);
    }

    /**
     * Like getApnSettings, returns null for an absent value rather than an empty object.
     */
    public ApnData getPreviousApnSettings() {
        return getObject(SECTION_NAME, "previousApnSettings", null);
    }

    /**
     * An absent value becomes an immutable empty set, so a caller iterating over it sees zero
     * elements.
     */
    @Override
    public Set<String> getReportedMissingPermissions() {
        Set<String> permissions = getObject(SECTION_NAME, "reportedMissingPermissions", null);
        return permissions == null ? Collections.emptySet() : permissions;
    }

    /**
     * Falls back to -1. For example, a freshly created section returns -1 here, below any
     * non-negative index that is later stored.
     */
    @Override
    public int getReportsSyncIndex() {
        return getInt(SECTION_NAME, "reportsSyncIndex", -1);
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getSecurityCenterAddress() {
        return getString(SECTION_NAME, "securityCenterAddress", "");
    }

    /**
     * Falls back to a fixed non-empty group name, so an unset group never reads as empty.
     */
    @Override
    public String getSecurityCenterGroup() {
        return getString(SECTION_NAME, "securityCenterGroup", "KES10");
    }

    /**
     * Empty-string fallback, independent of the main hash.
     */
    @Override
    public String getSecurityCenterMainSslCertificateBase64() {
        return getString(SECTION_NAME, "securityCenterMainSslCertificateBase64", "");
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getSecurityCenterMainSslCertificateHash() {
        return getString(SECTION_NAME, "securityCenterMainSslCertificateHash", "");
    }

    /**
     * Falls back to 13292 when no port was stored, while the attempted and last-used port getters
     * fall back to 0.
     */
    @Override
    public int getSecurityCenterPort() {
        return getInt(SECTION_NAME, "securityCenterPort", 13292);
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getSecurityCenterReserveSslCertificateBase64() {
        return getString(SECTION_NAME, "securityCenterReserveSslCertificateBase64", "");
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getSecurityCenterReserveSslCertificateHash() {
        return getString(SECTION_NAME, "securityCenterReserveSslCertificateHash", "");
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getSecurityCenterReserveSslCertificateWeakHash() {
        return getString(SECTION_NAME, "securityCenterReserveSslCertificateWeakHash", "");
    }

    /**
     * Falls back to 15 when the key is absent. Any stored int, including 0 or a negative value, is
     * returned as stored.
     */
    @Override
    public int getSendDeviceLocationPeriodMinutes() {
        return getInt(SECTION_NAME, "sendDeviceLocationPeriodMinutes", 15);
    }

    /**
     * An absent value becomes an immutable empty set of integers.
     */
    @Override
    public Set<Integer> getSubscriptionsFlags() {
        Set<Integer> flags = getObject(SECTION_NAME, "subscriptionsFlags", null);
        return flags == null ? Collections.emptySet() : flags;
    }

    /**
     * Falls back to a fixed non-empty engine name when unset.
     */
    @Override
    public String getSyncEngineName() {
        return getString(SECTION_NAME, "syncEngineName", "acme");
    }

    /**
     * Falls back to 360 when the key is absent.
     */
    @Override
    public int getSyncPeriod() {
        return getInt(SECTION_NAME, "syncPeriod", 360);
    }

    /**
     * Falls back to a fixed constant of UpdateSourceType, passed together with the enum class.
     */
    @Override
    public AdministrationSectionSettings.UpdateSourceType getUpdateSourceType() {
        return getEnumValue(SECTION_NAME, "updateSourceType", AdministrationSectionSettings.UpdateSourceType.class, AdministrationSectionSettings.UpdateSourceType.KasperskyLabServers);
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getUpdaterUrl() {
        return getString(SECTION_NAME, "updaterUrl", "");
    }

    /**
     * Empty-string fallback.
     */
    @Override
    public String getVirtualServer() {
        return getString(SECTION_NAME, "virtualServer", "");
    }

    /**
     * False until written.
     */
    @Override
    public boolean isAppsLaunchRestrictionApplied() {
        return getBoolean(SECTION_NAME, "appsLaunchRestrictionApplied", false);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isCloudMode() {
        return getBoolean(SECTION_NAME, "cloudMode", false);
    }

    /**
     * One of the boolean getters that fall back to true, so connection settings read as changeable
     * on a fresh section.
     */
    @Override
    public boolean isConnectionSettingsChangeAllowed() {
        return getBoolean(SECTION_NAME, "connectionSettingsChangeAllowed", true);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isEmailRestrictionApplied() {
        return getBoolean(SECTION_NAME, "emailRestrictionApplied", false);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isKnoxReInitializationRequired() {
        return getBoolean(SECTION_NAME, "knoxReInitializationRequired", false);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isKnoxSettingsApplied() {
        return getBoolean(SECTION_NAME, "knoxSettingsApplied", false);
    }

    /**
     * Falls back to true, so before any sync has been recorded the last sync reads as successful.
     */
    @Override
    public boolean isLastSyncSuccessful() {
        return getBoolean(SECTION_NAME, "lastSyncSuccessful", true);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isLicenseBlockReported() {
        return getBoolean(SECTION_NAME, "licenseBlockReported", false);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isLicenseExpirationReported() {
        return getBoolean(SECTION_NAME, "licenseExpirationReported", false);
    }

    /**
     * Falls back to true, so reports read as allowed until false is stored.
     */
    @Override
    public boolean isReportsAllowed() {
        return getBoolean(SECTION_NAME, "reportsAllowed", true);
    }

    /**
     * False until written, so location sending stays off on a fresh section.
     */
    @Override
    public boolean isSendDeviceLocationAllowed() {
        return getBoolean(SECTION_NAME, "sendDeviceLocationAllowed", false);
    }

    /**
     * Falls back to true.
     */
    @Override
    public boolean isSyncInRoamingEnabled() {
        return getBoolean(SECTION_NAME, "syncInRoamingEnabled", true);
    }

    /**
     * Falls back to true.
     */
    @Override
    public boolean isSyncParametersVisible() {
        return getBoolean(SECTION_NAME, "syncParametersVisible", true);
    }

    /**
     * False until written.
     */
    @Override
    public boolean isTooManySecurityCenterConnectionFails() {
        return getBoolean(SECTION_NAME, "tooManySecurityCenterConnectionFails", false);
    }

    /**
     * Each call returns a new Editor bound to this section. No editor instance is cached here.
     */
    @Override
    public AdministrationSettingsSection.Editor edit() {
        return new AdministrationSettingsSection.Editor();
    }

    /**
     * Each call returns a new Subject. It has no fields, so every instance forwards subscriptions
     * to this section in the same way.
     */
    @Override
    public AdministrationSettingsSection.Subject getSubject() {
        return new AdministrationSettingsSection.Subject();
    }
}
