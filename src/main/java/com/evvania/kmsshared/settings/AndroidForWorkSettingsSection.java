/*
 * Keeps the work-profile policy values of one settings section behind the inherited
 * AbstractSettingsSection helpers, all under the section name "AndroidForWorkSettings". Reads go
 * through typed getters on the section, and each getter passes a key literal and a default value.
 * Writes go through an Editor obtained from edit(), whose chained setters call the matching put
 * helper with the same key. Change subscriptions go through a Subject from getSubject(), whose
 * accessors add or remove a SettingsSubscriber for a single key. A setting's key literal is
 * repeated in its getter, its setter and its subject accessor, so renaming a key means editing all
 * three places to the same spelling.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import com.evvania.endpoint.AfwCalendarAccessPolicy;
import com.evvania.endpoint.PermissionPolicy;
import com.evvania.endpoint.WidgetPolicy;
import com.evvania.gui.notifications.persistent.appstate.shared.IconState;

import codec.Base64Processor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Declares no fields of its own; every value is read and written through the inherited typed
 * helpers, and each call passes the section name literal along with its own key.
 */
public final class AndroidForWorkSettingsSection extends AbstractSettingsSection implements AndroidForWorkSectionSettings {
    /**
     * The section name given to the superclass here is repeated as a literal in every getter and
     * setter call below, so it must be changed in all of those places together.
     */
    public AndroidForWorkSettingsSection(SharedPreferences sharedPreferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(sharedPreferences, base64Processor, executor, "AndroidForWorkSettings", ioDispatcher);
    }

    /**
     * Returns the string stored under encryptedOneTimeCode, with an empty string passed as the
     * default; this method hands the value back exactly as getString returns it and does no
     * decoding of its own.
     */
    @Override
    public String getEncryptedOneTimeCode() {
        return getString("AndroidForWorkSettings", "encryptedOneTimeCode", "");
    }

    /**
     * Reads the postProvisioningDone flag with false as the default; setPostProvisioningDone is
     * the only writer of this key in this class.
     */
    @Override
    public boolean isPostProvisioningDone() {
        return getBoolean("AndroidForWorkSettings", "postProvisioningDone", false);
    }

    /**
     * Unlike most int keys here, which pass 0, oneTimeCodeLength passes 4 as its default, the same
     * default that profilePasswordMinLength uses.
     */
    @Override
    public int getOneTimeCodeLength() {
        return getInt("AndroidForWorkSettings", "oneTimeCodeLength", 4);
    }

    /**
     * Reads installRootCertsIntoPersonalProfile with a false default; it is a separate key from
     * the VPN certificate flag below, and the two are never combined here.
     */
    @Override
    public boolean isInstallRootCertsIntoPersonalProfile() {
        return getBoolean("AndroidForWorkSettings", "installRootCertsIntoPersonalProfile", false);
    }

    /**
     * Reads installVpnCertIntoPersonalProfile with a false default, independent of the root
     * certificate flag read just above.
     */
    @Override
    public boolean isInstallVpnCertIntoPersonalProfile() {
        return getBoolean("AndroidForWorkSettings", "installVpnCertIntoPersonalProfile", false);
    }

    /**
     * Reads applicationControlOnlyInProfile with a false default; the value comes back unchanged,
     * and no other setting is consulted.
     */
    @Override
    public boolean isApplicationControlOnlyInProfile() {
        return getBoolean("AndroidForWorkSettings", "applicationControlOnlyInProfile", false);
    }

    /**
     * Reads webFilteringOnlyInProfile with a false default, using the same pattern as the
     * application control flag.
     */
    @Override
    public boolean isWebFilteringOnlyInProfile() {
        return getBoolean("AndroidForWorkSettings", "webFilteringOnlyInProfile", false);
    }

    /**
     * profileCreated and profileEnabled are two independent keys, each with a false default;
     * reading one tells the caller nothing about the other, because no getter here derives one
     * from the other.
     */
    @Override
    public boolean isProfileCreated() {
        return getBoolean("AndroidForWorkSettings", "profileCreated", false);
    }

    /**
     * Reads profileEnabled with a false default; setProfileEnabled writes it and
     * getSubject().getProfileEnabled() watches it.
     */
    @Override
    public boolean isProfileEnabled() {
        return getBoolean("AndroidForWorkSettings", "profileEnabled", false);
    }

    /**
     * Reads prohibitCrossProfileCallerId with a false default.
     */
    @Override
    public boolean isProhibitCrossProfileCallerId() {
        return getBoolean("AndroidForWorkSettings", "prohibitCrossProfileCallerId", false);
    }

    /**
     * Reads prohibitCrossProfileContactsSearch with a false default, a key separate from the
     * caller-id flag above.
     */
    @Override
    public boolean isProhibitCrossProfileContactsSearch() {
        return getBoolean("AndroidForWorkSettings", "prohibitCrossProfileContactsSearch", false);
    }

    /**
     * First of four file-access and data-transfer keys that pass true as their default, unlike the
     * false passed by most boolean getters in this class.
     */
    @Override
    public boolean isPersonalProfileFileAccessFromWorkProfileDisallowed() {
        return getBoolean("AndroidForWorkSettings", "personalProfileFileAccessFromWorkProfileDisallowed", true);
    }

    /**
     * Passes true as the default, matching the personal-profile file access flag above; the two
     * directions are stored under separate keys.
     */
    @Override
    public boolean isWorkProfileFileAccessFromPersonalProfileDisallowed() {
        return getBoolean("AndroidForWorkSettings", "workProfileFileAccessFromPersonalProfileDisallowed", true);
    }

    /**
     * Passes true as the default; the work-to-personal and personal-to-work transfer directions
     * are stored and read separately.
     */
    @Override
    public boolean isDataTransferFromWorkToPersonalProfileDisallowed() {
        return getBoolean("AndroidForWorkSettings", "dataTransferFromWorkToPersonalProfileDisallowed", true);
    }

    /**
     * Passes true as the default, the last of the four flags above that do not default to false.
     */
    @Override
    public boolean isDataTransferFromPersonalToWorkProfileDisallowed() {
        return getBoolean("AndroidForWorkSettings", "dataTransferFromPersonalToWorkProfileDisallowed", true);
    }

    /**
     * Reads an enum value of type WidgetPolicy through getEnumValue, which is given the enum class
     * and DenyAll as the default.
     */
    @Override
    public WidgetPolicy getWidgetPolicy() {
        return getEnumValue("AndroidForWorkSettings", "widgetPolicy", WidgetPolicy.class, WidgetPolicy.DenyAll);
    }

    /**
     * Asks getObject for allowedWidgetApps with null as the default, then maps any null result to
     * an empty set, so callers never receive null from this getter.
     */
    @Override
    public Set<String> getAllowedWidgetApps() {
        final Set object = getObject("AndroidForWorkSettings", "allowedWidgetApps", null);
        // A null here covers both a key passed its null default and a null that was stored; both
        // cases end in the same empty set.
        if (object == null) {
            // Collections.emptySet is immutable, so a caller that adds to the result in this
            // branch gets an UnsupportedOperationException.
            return Collections.emptySet();
        }
        return (Set<String>)object;
    }

    /**
     * Reads profileModifyAccountsDisallowed with a false default.
     */
    @Override
    public boolean isProfileModifyAccountsDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileModifyAccountsDisallowed", false);
    }

    /**
     * First of four biometric keys that pass true as their default; fingerprint, face, iris and
     * the general biometrics flag are each read on their own, with no combining logic here.
     */
    @Override
    public boolean isProfileFingerprintScanAllowed() {
        return getBoolean("AndroidForWorkSettings", "profileFingerprintScanAllowed", true);
    }

    /**
     * Reads profileFaceScanAllowed with a true default, independent of the fingerprint and iris
     * flags.
     */
    @Override
    public boolean isProfileFaceScanAllowed() {
        return getBoolean("AndroidForWorkSettings", "profileFaceScanAllowed", true);
    }

    /**
     * Reads profileIrisScanAllowed with a true default.
     */
    @Override
    public boolean isProfileIrisScanAllowed() {
        return getBoolean("AndroidForWorkSettings", "profileIrisScanAllowed", true);
    }

    /**
     * Reads profileBiometricsAllowed with a true default; this getter does not consult the three
     * scan-specific flags above.
     */
    @Override
    public boolean isProfileBiometricsAllowed() {
        return getBoolean("AndroidForWorkSettings", "profileBiometricsAllowed", true);
    }

    /**
     * Reads profileVpnConfigurationDisallowed with a false default.
     */
    @Override
    public boolean isProfileVpnConfigurationDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileVpnConfigurationDisallowed", false);
    }

    /**
     * Reads filePermissionAfterProfileCreationRequested with a false default; its setter is
     * setFilePermissionAfterProfileCreationRequested.
     */
    @Override
    public boolean isFilePermissionAfterProfileCreationRequested() {
        return getBoolean("AndroidForWorkSettings", "filePermissionAfterProfileCreationRequested", false);
    }

    /**
     * Reads disableNotificationsOnLockScreen with a false default.
     */
    @Override
    public boolean isDisableNotificationsOnLockScreen() {
        return getBoolean("AndroidForWorkSettings", "disableNotificationsOnLockScreen", false);
    }

    /**
     * Reads the foregroundIconState enum with IconState.OK as the default passed to getEnumValue.
     */
    @Override
    public IconState getForegroundIconState() {
        return getEnumValue("AndroidForWorkSettings", "foregroundIconState", IconState.class, IconState.OK);
    }

    /**
     * Reads downloadFilesInPersonalProfile with a false default.
     */
    @Override
    public boolean isDownloadFilesInPersonalProfile() {
        return getBoolean("AndroidForWorkSettings", "downloadFilesInPersonalProfile", false);
    }

    /**
     * Reads profileCrossCopyPasteDisallowed with a false default.
     */
    @Override
    public boolean isProfileCrossCopyPasteDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileCrossCopyPasteDisallowed", false);
    }

    /**
     * Reads profileDebugDisallowed with a false default.
     */
    @Override
    public boolean isProfileDebugDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileDebugDisallowed", false);
    }

    /**
     * Reads profileCameraUsageDisallowed with a false default.
     */
    @Override
    public boolean isProfileCameraUsageDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileCameraUsageDisallowed", false);
    }

    /**
     * Reads profileScreenCaptureDisallowed with a false default.
     */
    @Override
    public boolean isProfileScreenCaptureDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileScreenCaptureDisallowed", false);
    }

    /**
     * Reads profilePasswordHistoryLength as an int with a 0 default; the value is returned without
     * range checks.
     */
    @Override
    public int getProfilePasswordHistoryLength() {
        return getInt("AndroidForWorkSettings", "profilePasswordHistoryLength", 0);
    }

    /**
     * Reads profileMaxAllowedFailedPasswordAttempts as an int with a 0 default.
     */
    @Override
    public int getProfileMaxAllowedFailedPasswordAttempts() {
        return getInt("AndroidForWorkSettings", "profileMaxAllowedFailedPasswordAttempts", 0); }

    /**
     * Read through getLong rather than getInt, so the setter must also go through putLong to use
     * the same stored type; the default passed is 0L.
     */
    @Override
    public long getProfileMaximumTimeToLock() {
        return getLong("AndroidForWorkSettings", "profileMaximumTimeToLock", 0L);
    }

    /**
     * Also a long key, with a 0L default; it pairs with setProfilePasswordExpirationTimeout, which
     * takes a long.
     */
    @Override
    public long getProfilePasswordExpirationTimeout() {
        return getLong("AndroidForWorkSettings", "profilePasswordExpirationTimeout", 0L);
    }

    /**
     * An int key with a 0 default, stored next to the long expiration timeout but under its own
     * key and type.
     */
    @Override
    public int getProfilePasswordExpiresNotificationDays() {
        return getInt("AndroidForWorkSettings", "profilePasswordExpiresNotificationDays", 0);
    }

    /**
     * Reads profileAppsInstallFromUnknownDisallowed with a false default, a separate key from the
     * general install flag below.
     */
    @Override
    public boolean isProfileAppsInstallFromUnknownDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileAppsInstallFromUnknownDisallowed", false);
    }

    /**
     * Reads profileAppsInstallDisallowed with a false default.
     */
    @Override
    public boolean isProfileAppsInstallDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileAppsInstallDisallowed", false);
    }

    /**
     * Reads profileAppsUninstallDisallowed with a false default.
     */
    @Override
    public boolean isProfileAppsUninstallDisallowed() {
        return getBoolean("AndroidForWorkSettings", "profileAppsUninstallDisallowed", false);
    }

    /**
     * Reads profilePasswordRequired with a false default; the password minimums below are read on
     * their own and do not depend on this flag in this class.
     */
    @Override
    public boolean isProfilePasswordRequired() {
        return getBoolean("AndroidForWorkSettings", "profilePasswordRequired", false);
    }

    /**
     * First of the per-character-class password minimums, each an int key passed 0 as its default.
     */
    @Override
    public int getProfilePasswordMinimumSymbols() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinimumSymbols", 0);
    }

    /**
     * Reads profilePasswordMinimumNonLetter with a 0 default.
     */
    @Override
    public int getProfilePasswordMinimumNonLetter() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinimumNonLetter", 0);
    }

    /**
     * The only password minimum whose default is 4 rather than 0, matching the default of
     * oneTimeCodeLength.
     */
    @Override
    public int getProfilePasswordMinLength() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinLength", 4);
    }

    /**
     * Reads profilePasswordMinimumUpperCase with a 0 default.
     */
    @Override
    public int getProfilePasswordMinimumUpperCase() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinimumUpperCase", 0);
    }

    /**
     * Reads profilePasswordMinimumNumeric with a 0 default.
     */
    @Override
    public int getProfilePasswordMinimumNumeric() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinimumNumeric", 0);
    }

    /**
     * Reads profilePasswordMinimumLetters with a 0 default.
     */
    @Override
    public int getProfilePasswordMinimumLetters() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinimumLetters", 0);
    }

    /**
     * Reads profilePasswordMinimumLowerCase with a 0 default.
     */
    @Override
    public int getProfilePasswordMinimumLowerCase() {
        return getInt("AndroidForWorkSettings", "profilePasswordMinimumLowerCase", 0);
    }

    /**
     * Reuses the PasswordQuality enum nested in SystemManagementSectionSettings rather than a type
     * of its own, and passes NUMERIC as the default.
     */
    @Override
    public SystemManagementSectionSettings.PasswordQuality getProfileRequiredPasswordQuality() {
        return getEnumValue("AndroidForWorkSettings", "profileRequiredPasswordQuality", SystemManagementSectionSettings.PasswordQuality.class, SystemManagementSectionSettings.PasswordQuality.NUMERIC);
    }

    /**
     * A long key with a 0L default, so its setter must use putLong.
     */
    @Override
    public long getProfileStrongAuthTimeout() {
        return getLong("AndroidForWorkSettings", "profileStrongAuthTimeout", 0L);
    }

    /**
     * Follows the same null-to-empty-set pattern as getAllowedWidgetApps, here for
     * crossProfileCalendarPackages.
     */
    @Override
    public Set<String> getCrossProfileCalendarPackages() {
        final Set object = getObject("AndroidForWorkSettings", "crossProfileCalendarPackages", null);
        // Any null from getObject becomes an immutable empty set, so the calendar package set is
        // never returned as null.
        if (object == null) {
            return Collections.emptySet();
        }
        return (Set<String>)object;
    }

    /**
     * Reads the AfwCalendarAccessPolicy enum with ProhibitAll as the default; it is stored apart
     * from the package set above, and neither getter reads the other.
     */
    @Override
    public AfwCalendarAccessPolicy getCrossProfileCalendarPackagesAccess() {
        return getEnumValue("AndroidForWorkSettings", "crossProfileCalendarPackagesAccess", AfwCalendarAccessPolicy.class, AfwCalendarAccessPolicy.ProhibitAll);
    }

    /**
     * Reads the PermissionPolicy enum with Prompt as the default.
     */
    @Override
    public PermissionPolicy getProfilePermissionPolicy() {
        return getEnumValue("AndroidForWorkSettings", "profilePermissionPolicy", PermissionPolicy.class, PermissionPolicy.Prompt);
    }

    /**
     * Builds a new Editor on each call; because Editor is an inner class, every instance is bound
     * to this section, and the return type narrows the interface's Editor type so the chained
     * setters keep the concrete type.
     */
    @Override
    public AndroidForWorkSettingsSection.Editor edit() {
        return new Editor();
    }

    /**
     * Builds a new Subject on each call; a Subject holds no state, so separate instances behave
     * the same.
     */
    @Override
    public AndroidForWorkSettingsSection.Subject getSubject() {
        return new Subject();
    }

    /**
     * Non-static inner class whose setters each write one key through the inherited put helpers
     * and return this, so calls can be chained, for example
     * edit().setProfileCreated(true).setProfileEnabled(true) runs both writes on the same Editor.
     */
    public final class Editor extends AbstractSettingsSection.Editor implements AndroidForWorkSectionSettings.Editor {
        /**
         * Public but still needs an enclosing section instance, so outside code obtains it through
         * edit() or a qualified new on a section.
         */
        public Editor() { }

        /**
         * Returns the section this Editor was created from, the same object whose getters read the
         * keys these setters write.
         */
        public AndroidForWorkSettingsSection getCurrentSettings() {
            return AndroidForWorkSettingsSection.this;
        }

        /**
         * Stores the string under encryptedOneTimeCode unchanged; this setter does no encoding
         * before putString.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setEncryptedOneTimeCode(final String s) {
            putString("AndroidForWorkSettings", "encryptedOneTimeCode", s);
            return this;
        }

        /**
         * Writes the key read by isPostProvisioningDone, whose default is false.
         */
        public AndroidForWorkSettingsSection.Editor setPostProvisioningDone(final boolean b) {
            putBoolean("AndroidForWorkSettings", "postProvisioningDone", b);
            return this;
        }

        /**
         * Passes any int through, including 0 or negatives, with no range check here;
         * getOneTimeCodeLength reads it back with a default of 4.
         */
        public AndroidForWorkSettingsSection.Editor setOneTimeCodeLength(final int n) {
            putInt("AndroidForWorkSettings", "oneTimeCodeLength", n);
            return this;
        }

        /**
         * Writes the key read by isInstallRootCertsIntoPersonalProfile.
         */
        public AndroidForWorkSettingsSection.Editor setInstallRootCertsIntoPersonalProfile(final boolean b) {
            putBoolean("AndroidForWorkSettings", "installRootCertsIntoPersonalProfile", b);
            return this;
        }

        /**
         * Writes the key read by isInstallVpnCertIntoPersonalProfile.
         */
        public AndroidForWorkSettingsSection.Editor setInstallVpnCertIntoPersonalProfile(final boolean b) {
            putBoolean("AndroidForWorkSettings", "installVpnCertIntoPersonalProfile", b);
            return this;
        }

        /**
         * Writes applicationControlOnlyInProfile, read by isApplicationControlOnlyInProfile.
         */
        public AndroidForWorkSettingsSection.Editor setApplicationControlOnlyInProfile(final boolean b) {
            putBoolean("AndroidForWorkSettings", "applicationControlOnlyInProfile", b);
            return this;
        }

        /**
         * Writes webFilteringOnlyInProfile, read by isWebFilteringOnlyInProfile.
         */
        public AndroidForWorkSettingsSection.Editor setWebFilteringOnlyInProfile(final boolean b) {
            putBoolean("AndroidForWorkSettings", "webFilteringOnlyInProfile", b);
            return this;
        }

        /**
         * Writes only profileCreated; profileEnabled has to be set separately through
         * setProfileEnabled.
         */
        public AndroidForWorkSettingsSection.Editor setProfileCreated(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileCreated", b);
            return this;
        }

        /**
         * Writes only profileEnabled, independent of profileCreated.
         */
        public AndroidForWorkSettingsSection.Editor setProfileEnabled(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileEnabled", b);
            return this;
        }

        /**
         * Writes prohibitCrossProfileCallerId.
         */
        public AndroidForWorkSettingsSection.Editor setProhibitCrossProfileCallerId(final boolean b) {
            putBoolean("AndroidForWorkSettings", "prohibitCrossProfileCallerId", b);
            return this;
        }

        /**
         * Writes prohibitCrossProfileContactsSearch.
         */
        public AndroidForWorkSettingsSection.Editor setProhibitCrossProfileContactsSearch(final boolean b) {
            putBoolean("AndroidForWorkSettings", "prohibitCrossProfileContactsSearch", b);
            return this;
        }

        /**
         * Writes one of the four keys whose getter default is true, so writing false is what
         * changes the reported value from its default.
         */
        public AndroidForWorkSettingsSection.Editor setPersonalProfileFileAccessFromWorkProfileDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "personalProfileFileAccessFromWorkProfileDisallowed", b);
            return this;
        }

        /**
         * Writes workProfileFileAccessFromPersonalProfileDisallowed, whose getter also defaults to
         * true.
         */
        public AndroidForWorkSettingsSection.Editor setWorkProfileFileAccessFromPersonalProfileDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "workProfileFileAccessFromPersonalProfileDisallowed", b);
            return this;
        }

        /**
         * Writes the work-to-personal transfer key, whose getter defaults to true.
         */
        public AndroidForWorkSettingsSection.Editor setDataTransferFromWorkToPersonalProfileDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "dataTransferFromWorkToPersonalProfileDisallowed", b);
            return this;
        }

        /**
         * Writes the personal-to-work transfer key, whose getter defaults to true.
         */
        public AndroidForWorkSettingsSection.Editor setDataTransferFromPersonalToWorkProfileDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "dataTransferFromPersonalToWorkProfileDisallowed", b);
            return this;
        }

        /**
         * Goes through putEnumValue so that getWidgetPolicy can read the value back with
         * getEnumValue and the WidgetPolicy class.
         */
        public AndroidForWorkSettingsSection.Editor setWidgetPolicy(final WidgetPolicy widgetPolicy) {
            putEnumValue("AndroidForWorkSettings", "widgetPolicy", widgetPolicy);
            return this;
        }

        /**
         * Hands the set to putObject as given; getAllowedWidgetApps maps any null it reads back to
         * an empty set.
         */
        public AndroidForWorkSettingsSection.Editor setAllowedWidgetApps(final Set<String> set) {
            putObject("AndroidForWorkSettings", "allowedWidgetApps", set);
            return this;
        }

        /**
         * Writes profileModifyAccountsDisallowed.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setProfileModifyAccountsDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileModifyAccountsDisallowed", b);
            return this;
        }

        /**
         * Writes a key whose getter defaults to true.
         */
        public AndroidForWorkSettingsSection.Editor setProfileFingerprintScanAllowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileFingerprintScanAllowed", b);
            return this;
        }

        /**
         * Writes profileFaceScanAllowed, whose getter defaults to true.
         */
        public AndroidForWorkSettingsSection.Editor setProfileFaceScanAllowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileFaceScanAllowed", b);
            return this;
        }

        /**
         * Writes profileIrisScanAllowed, whose getter defaults to true.
         */
        public AndroidForWorkSettingsSection.Editor setProfileIrisScanAllowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileIrisScanAllowed", b);
            return this;
        }

        /**
         * Writes profileBiometricsAllowed only; the three scan-specific flags are left as they
         * are.
         */
        public AndroidForWorkSettingsSection.Editor setProfileBiometricsAllowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileBiometricsAllowed", b);
            return this;
        }

        /**
         * Writes filePermissionAfterProfileCreationRequested.
         */
        public AndroidForWorkSettingsSection.Editor setFilePermissionAfterProfileCreationRequested(final boolean b) {
            putBoolean("AndroidForWorkSettings", "filePermissionAfterProfileCreationRequested", b);
            return this;
        }

        /**
         * Writes disableNotificationsOnLockScreen.
         */
        public AndroidForWorkSettingsSection.Editor setDisableNotificationsOnLockScreen(final boolean b) {
            putBoolean("AndroidForWorkSettings", "disableNotificationsOnLockScreen", b);
            return this;
        }

        /**
         * Stored with putEnumValue and read back by getForegroundIconState, which passes
         * IconState.OK as its default.
         */
        public AndroidForWorkSettingsSection.Editor setForegroundIconState(IconState foregroundIconState) {
            putEnumValue("AndroidForWorkSettings", "foregroundIconState", foregroundIconState);
            return this;
        }

        /**
         * Writes profileCrossCopyPasteDisallowed.
         */
        public AndroidForWorkSettingsSection.Editor setProfileCrossCopyPasteDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileCrossCopyPasteDisallowed", b);
            return this;
        }

        /**
         * Writes profileDebugDisallowed.
         */
        public AndroidForWorkSettingsSection.Editor setProfileDebugDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileDebugDisallowed", b);
            return this;
        }

        /**
         * Writes an int through putInt, matching the getInt read in
         * getProfilePasswordHistoryLength.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordHistoryLength(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordHistoryLength", n);
            return this;
        }

        /**
         * Writes profileVpnConfigurationDisallowed.
         */
        public AndroidForWorkSettingsSection.Editor setProfileVpnConfigurationDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileVpnConfigurationDisallowed", b);
            return this;
        }

        /**
         * Writes profileCameraUsageDisallowed.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setProfileCameraUsageDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileCameraUsageDisallowed", b);
            return this;
        }

        /**
         * Writes profileScreenCaptureDisallowed.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setProfileScreenCaptureDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileScreenCaptureDisallowed", b);
            return this;
        }

        /**
         * Writes downloadFilesInPersonalProfile.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setDownloadFilesInPersonalProfile(final boolean b) {
            putBoolean("AndroidForWorkSettings", "downloadFilesInPersonalProfile", b);
            return this;
        }

        /**
         * Uses putInt, matching the int getter for profilePasswordExpiresNotificationDays.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordExpiresNotificationDays(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordExpiresNotificationDays", n);
            return this;
        }

        /**
         * Uses putLong, since getProfilePasswordExpirationTimeout reads this key with getLong.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordExpirationTimeout(final long n) {
            putLong("AndroidForWorkSettings", "profilePasswordExpirationTimeout", n);
            return this;
        }

        /**
         * Uses putLong, matching the long read in getProfileMaximumTimeToLock.
         */
        public AndroidForWorkSettingsSection.Editor setProfileMaximumTimeToLock(final long n) {
            putLong("AndroidForWorkSettings", "profileMaximumTimeToLock", n);
            return this;
        }

        /**
         * Uses putInt, matching the int getter; no range check is applied here.
         */
        public AndroidForWorkSettingsSection.Editor setProfileMaxAllowedFailedPasswordAttempts(final int n) {
            putInt("AndroidForWorkSettings", "profileMaxAllowedFailedPasswordAttempts", n);
            return this;
        }

        /**
         * Writes profileAppsInstallFromUnknownDisallowed.
         */
        public AndroidForWorkSettingsSection.Editor setProfileAppsInstallFromUnknownDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileAppsInstallFromUnknownDisallowed", b);
            return this;
        }

        /**
         * Writes profileAppsInstallDisallowed.
         */
        public AndroidForWorkSettingsSection.Editor setProfileAppsInstallDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileAppsInstallDisallowed", b);
            return this;
        }

        /**
         * Writes profileAppsUninstallDisallowed.
         */
        public AndroidForWorkSettingsSection.Editor setProfileAppsUninstallDisallowed(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profileAppsUninstallDisallowed", b);
            return this;
        }

        /**
         * Writes profilePasswordRequired; none of the password minimums are touched.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setProfilePasswordRequired(final boolean b) {
            putBoolean("AndroidForWorkSettings", "profilePasswordRequired", b);
            return this;
        }

        /**
         * Writes the key whose getter defaults to 4.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinLength(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinLength", n);
            return this;
        }

        /**
         * Writes profilePasswordMinimumSymbols as an int.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinimumSymbols(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinimumSymbols", n);
            return this;
        }

        /**
         * Writes profilePasswordMinimumNonLetter as an int.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinimumNonLetter(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinimumNonLetter", n);
            return this;
        }

        /**
         * Writes profilePasswordMinimumUpperCase as an int.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinimumUpperCase(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinimumUpperCase", n);
            return this;
        }

        /**
         * Writes profilePasswordMinimumNumeric as an int.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinimumNumeric(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinimumNumeric", n);
            return this;
        }

        /**
         * Writes profilePasswordMinimumLetters as an int.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinimumLetters(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinimumLetters", n);
            return this;
        }

        /**
         * Writes profilePasswordMinimumLowerCase as an int.
         */
        public AndroidForWorkSettingsSection.Editor setProfilePasswordMinimumLowerCase(final int n) {
            putInt("AndroidForWorkSettings", "profilePasswordMinimumLowerCase", n);
            return this;
        }

        /**
         * Goes through putEnumValue so that getProfileRequiredPasswordQuality can read the value
         * back, with NUMERIC as its default.
         */
        public AndroidForWorkSettingsSection.Editor setProfileRequiredPasswordQuality(final SystemManagementSectionSettings.PasswordQuality passwordQuality) {
            putEnumValue("AndroidForWorkSettings", "profileRequiredPasswordQuality", passwordQuality);
            return this;
        }

        /**
         * Uses putLong, matching getProfileStrongAuthTimeout.
         */
        public AndroidForWorkSettingsSection.Editor setProfileStrongAuthTimeout(final long n) {
            putLong("AndroidForWorkSettings", "profileStrongAuthTimeout", n);
            return this;
        }

        /**
         * Goes through putEnumValue, read back by getProfilePermissionPolicy with Prompt as its
         * default.
         */
        @Override
        public AndroidForWorkSettingsSection.Editor setProfilePermissionPolicy(final PermissionPolicy permissionPolicy) {
            putEnumValue("AndroidForWorkSettings", "profilePermissionPolicy", permissionPolicy);
            return this;
        }

        /**
         * Goes through putEnumValue, read back with ProhibitAll as the default.
         */
        public AndroidForWorkSettingsSection.Editor setCrossProfileCalendarPackagesAccess(final AfwCalendarAccessPolicy afwCalendarAccessPolicy) {
            putEnumValue("AndroidForWorkSettings", "crossProfileCalendarPackagesAccess", afwCalendarAccessPolicy);
            return this;
        }

        /**
         * Hands the set to putObject as given; getCrossProfileCalendarPackages turns any null read
         * back into an empty set.
         */
        public AndroidForWorkSettingsSection.Editor setCrossProfileCalendarPackages(final Set<String> set) {
            putObject("AndroidForWorkSettings", "crossProfileCalendarPackages", set);
            return this;
        }
    }

    /**
     * Each accessor returns a new stateless anonymous SubscribableSetting that forwards to the
     * section's addSubscriberForKey and removeSubscriberForKey with a fixed key, so a subscriber
     * added through one returned object can be removed through another object made for the same
     * key.
     */
    public final class Subject implements AndroidForWorkSectionSettings.Subject {
        /**
         * Ties subscribers to encryptedOneTimeCode, the same key used by the getter and setter of
         * that name.
         */
        public SubscribableSetting getEncryptedOneTimeCode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    // Passes the subscriber first and the key second, the argument order used by
                    // every adapter in this class.
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "encryptedOneTimeCode");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    // Removal is matched by subscriber and key, not by this adapter object,
                    // because the adapter holds no state of its own.
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "encryptedOneTimeCode");
                }
            };
        }

        /**
         * Subscribes to postProvisioningDone.
         */
        public SubscribableSetting getPostProvisioningDone() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "postProvisioningDone");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "postProvisioningDone");
                }
            };
        }

        /**
         * Subscribes to oneTimeCodeLength.
         */
        public SubscribableSetting getOneTimeCodeLength() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "oneTimeCodeLength");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "oneTimeCodeLength");
                }
            };
        }

        /**
         * Subscribes to installRootCertsIntoPersonalProfile only; the VPN certificate flag has its
         * own accessor.
         */
        public SubscribableSetting getInstallRootCertsIntoPersonalProfile() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "installRootCertsIntoPersonalProfile");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "installRootCertsIntoPersonalProfile");
                }
            };
        }

        /**
         * Subscribes to installVpnCertIntoPersonalProfile.
         */
        public SubscribableSetting getInstallVpnCertIntoPersonalProfile() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "installVpnCertIntoPersonalProfile");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "installVpnCertIntoPersonalProfile");
                }
            };
        }

        /**
         * Subscribes to profileCreated alone; watching profileEnabled needs the accessor that
         * follows.
         */
        @Override
        public SubscribableSetting getProfileCreated() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileCreated");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileCreated");
                }
            };
        }

        /**
         * Subscribes to profileEnabled.
         */
        public SubscribableSetting getProfileEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileEnabled");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileEnabled");
                }
            };
        }

        /**
         * Subscribes to prohibitCrossProfileCallerId.
         */
        @Override
        public SubscribableSetting getProhibitCrossProfileCallerId() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "prohibitCrossProfileCallerId");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "prohibitCrossProfileCallerId");
                }
            };
        }

        /**
         * Subscribes to prohibitCrossProfileContactsSearch.
         */
        @Override
        public SubscribableSetting getProhibitCrossProfileContactsSearch() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "prohibitCrossProfileContactsSearch");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "prohibitCrossProfileContactsSearch");
                }
            };
        }

        /**
         * Subscribes to personalProfileFileAccessFromWorkProfileDisallowed.
         */
        @Override
        public SubscribableSetting getPersonalProfileFileAccessFromWorkProfileDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "personalProfileFileAccessFromWorkProfileDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "personalProfileFileAccessFromWorkProfileDisallowed");
                }
            };
        }

        /**
         * Subscribes to workProfileFileAccessFromPersonalProfileDisallowed.
         */
        @Override
        public SubscribableSetting getWorkProfileFileAccessFromPersonalProfileDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "workProfileFileAccessFromPersonalProfileDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "workProfileFileAccessFromPersonalProfileDisallowed");
                }
            };
        }

        /**
         * Subscribes to the work-to-personal data transfer key.
         */
        @Override
        public SubscribableSetting getDataTransferFromWorkToPersonalProfileDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "dataTransferFromWorkToPersonalProfileDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "dataTransferFromWorkToPersonalProfileDisallowed");
                }
            };
        }

        /**
         * Subscribes to the personal-to-work data transfer key.
         */
        @Override
        public SubscribableSetting getDataTransferFromPersonalToWorkProfileDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "dataTransferFromPersonalToWorkProfileDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "dataTransferFromPersonalToWorkProfileDisallowed");
                }
            };
        }

        /**
         * Subscribes to applicationControlOnlyInProfile.
         */
        @Override
        public SubscribableSetting getApplicationControlOnlyInProfile() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "applicationControlOnlyInProfile");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "applicationControlOnlyInProfile");
                }
            };
        }

        /**
         * Subscribes to webFilteringOnlyInProfile.
         */
        @Override
        public SubscribableSetting getWebFilteringOnlyInProfile() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "webFilteringOnlyInProfile");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "webFilteringOnlyInProfile");
                }
            };
        }

        /**
         * Subscribes to the widgetPolicy key; the allowed app set is watched separately below.
         */
        @Override
        public SubscribableSetting getWidgetPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "widgetPolicy");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "widgetPolicy");
                }
            };
        }

        /**
         * Subscribes to allowedWidgetApps.
         */
        @Override
        public SubscribableSetting getAllowedWidgetApps() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "allowedWidgetApps");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "allowedWidgetApps");
                }
            };
        }

        /**
         * Subscribes to profileModifyAccountsDisallowed.
         */
        @Override
        public SubscribableSetting getProfileModifyAccountsDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileModifyAccountsDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileModifyAccountsDisallowed");
                }
            };
        }

        /**
         * Subscribes to profileFingerprintScanAllowed.
         */
        @Override
        public SubscribableSetting getProfileFingerprintScanAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileFingerprintScanAllowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileFingerprintScanAllowed");
                }
            };
        }

        /**
         * Subscribes to profileFaceScanAllowed.
         */
        @Override
        public SubscribableSetting getProfileFaceScanAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileFaceScanAllowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileFaceScanAllowed");
                }
            };
        }

        /**
         * Subscribes to profileIrisScanAllowed.
         */
        @Override
        public SubscribableSetting getProfileIrisScanAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileIrisScanAllowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileIrisScanAllowed");
                }
            };
        }

        /**
         * Subscribes to profileBiometricsAllowed, separate from the three scan-specific keys.
         */
        @Override
        public SubscribableSetting getProfileBiometricsAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileBiometricsAllowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileBiometricsAllowed");
                }
            };
        }

        /**
         * Subscribes to filePermissionAfterProfileCreationRequested.
         */
        public SubscribableSetting getFilePermissionAfterProfileCreationRequested() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "filePermissionAfterProfileCreationRequested");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "filePermissionAfterProfileCreationRequested");
                }
            };
        }

        /**
         * Subscribes to disableNotificationsOnLockScreen.
         */
        @Override
        public SubscribableSetting getDisableNotificationsOnLockScreen() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "disableNotificationsOnLockScreen");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "disableNotificationsOnLockScreen");
                }
            };
        }

        /**
         * Subscribes to foregroundIconState.
         */
        public SubscribableSetting getForegroundIconState() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "foregroundIconState");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "foregroundIconState");
                }
            };
        }

        /**
         * Subscribes to profileCrossCopyPasteDisallowed.
         */
        @Override
        public SubscribableSetting getProfileCrossCopyPasteDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileCrossCopyPasteDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileCrossCopyPasteDisallowed");
                }
            };
        }

        /**
         * Subscribes to profileDebugDisallowed.
         */
        @Override
        public SubscribableSetting getProfileDebugDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileDebugDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileDebugDisallowed");
                }
            };
        }

        /**
         * Subscribes to profilePasswordHistoryLength.
         */
        @Override
        public SubscribableSetting getProfilePasswordHistoryLength() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordHistoryLength");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordHistoryLength");
                }
            };
        }

        /**
         * Subscribes to profileVpnConfigurationDisallowed.
         */
        @Override
        public SubscribableSetting getProfileVpnConfigurationDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileVpnConfigurationDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileVpnConfigurationDisallowed");
                }
            };
        }

        /**
         * Subscribes to profileCameraUsageDisallowed.
         */
        @Override
        public SubscribableSetting getProfileCameraUsageDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileCameraUsageDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileCameraUsageDisallowed");
                }
            };
        }

        /**
         * Subscribes to profileScreenCaptureDisallowed.
         */
        @Override
        public SubscribableSetting getProfileScreenCaptureDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileScreenCaptureDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileScreenCaptureDisallowed");
                }
            };
        }

        /**
         * Subscribes to downloadFilesInPersonalProfile.
         */
        @Override
        public SubscribableSetting getDownloadFilesInPersonalProfile() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "downloadFilesInPersonalProfile");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "downloadFilesInPersonalProfile");
                }
            };
        }

        /**
         * Subscribes to profilePasswordExpiresNotificationDays.
         */
        public SubscribableSetting getProfilePasswordExpiresNotificationDays() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordExpiresNotificationDays");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordExpiresNotificationDays");
                }
            };
        }

        /**
         * Subscribes to profilePasswordExpirationTimeout.
         */
        @Override
        public SubscribableSetting getProfilePasswordExpirationTimeout() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordExpirationTimeout");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordExpirationTimeout");
                }
            };
        }

        /**
         * Subscribes to profileMaximumTimeToLock.
         */
        @Override
        public SubscribableSetting getProfileMaximumTimeToLock() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileMaximumTimeToLock");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileMaximumTimeToLock");
                }
            };
        }

        /**
         * Subscribes to profileMaxAllowedFailedPasswordAttempts.
         */
        @Override
        public SubscribableSetting getProfileMaxAllowedFailedPasswordAttempts() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileMaxAllowedFailedPasswordAttempts");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileMaxAllowedFailedPasswordAttempts");
                }
            };
        }

        /**
         * Subscribes to profileAppsInstallFromUnknownDisallowed.
         */
        @Override
        public SubscribableSetting getProfileAppsInstallFromUnknownDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileAppsInstallFromUnknownDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileAppsInstallFromUnknownDisallowed");
                }
            };
        }

        /**
         * Subscribes to profileAppsInstallDisallowed.
         */
        @Override
        public SubscribableSetting getProfileAppsInstallDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileAppsInstallDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileAppsInstallDisallowed");
                }
            };
        }

        /**
         * Subscribes to profileAppsUninstallDisallowed.
         */
        @Override
        public SubscribableSetting getProfileAppsUninstallDisallowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileAppsUninstallDisallowed");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileAppsUninstallDisallowed");
                }
            };
        }

        /**
         * Subscribes to profilePasswordRequired.
         */
        @Override
        public SubscribableSetting getProfilePasswordRequired() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordRequired");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordRequired");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinLength.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinLength() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinLength");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinLength");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinimumSymbols.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinimumSymbols() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinimumSymbols");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinimumSymbols");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinimumNonLetter.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinimumNonLetter() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinimumNonLetter");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinimumNonLetter");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinimumUpperCase.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinimumUpperCase() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinimumUpperCase");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinimumUpperCase");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinimumNumeric.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinimumNumeric() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinimumNumeric");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinimumNumeric");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinimumLetters.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinimumLetters() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinimumLetters");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinimumLetters");
                }
            };
        }

        /**
         * Subscribes to profilePasswordMinimumLowerCase.
         */
        @Override
        public SubscribableSetting getProfilePasswordMinimumLowerCase() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePasswordMinimumLowerCase");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePasswordMinimumLowerCase");
                }
            };
        }

        /**
         * Subscribes to profileRequiredPasswordQuality.
         */
        @Override
        public SubscribableSetting getProfileRequiredPasswordQuality() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileRequiredPasswordQuality");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileRequiredPasswordQuality");
                }
            };
        }

        /**
         * Subscribes to profileStrongAuthTimeout.
         */
        @Override
        public SubscribableSetting getProfileStrongAuthTimeout() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profileStrongAuthTimeout");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profileStrongAuthTimeout");
                }
            };
        }

        /**
         * Subscribes to profilePermissionPolicy.
         */
        @Override
        public SubscribableSetting getProfilePermissionPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "profilePermissionPolicy");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "profilePermissionPolicy");
                }
            };
        }

        /**
         * Subscribes to crossProfileCalendarPackagesAccess, separate from the package set key.
         */
        @Override
        public SubscribableSetting getCrossProfileCalendarPackagesAccess() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "crossProfileCalendarPackagesAccess");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "crossProfileCalendarPackagesAccess");
                }
            };
        }

        /**
         * Subscribes to crossProfileCalendarPackages.
         */
        @Override
        public SubscribableSetting getCrossProfileCalendarPackages() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "crossProfileCalendarPackages");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "crossProfileCalendarPackages");
                }
            };
        }

        /**
         * Uses the same add and remove helpers as the per-key accessors, but with a key that no
         * other accessor in this class passes.
         */
        @Override
        public SubscribableSetting getAll() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(final SettingsSubscriber settingsSubscriber) {
                    // Removing a subscriber that was added here requires the matching
                    // removeSubscriber on an adapter from getAll, since the per-key adapters pass
                    // different keys.
                    AndroidForWorkSettingsSection.this.addSubscriberForKey(settingsSubscriber, "");
                }

                @Override
                public void removeSubscriber(final SettingsSubscriber settingsSubscriber) {
                    AndroidForWorkSettingsSection.this.removeSubscriberForKey(settingsSubscriber, "");
                }
            };
        }
    }
}
