/*
 * Keeps an in-memory snapshot of the current and previous APN policy, each turned into a list of
 * ApnProfile objects, and hands both out together as an ApnSettings section. onEnable subscribes a
 * change handler to both APN settings subjects and builds the first snapshot. getSettings rebuilds
 * the snapshot through refresh before answering, but only while enabled and only when the current
 * APN data is fixed. onDisable drops the subscription, empties the current list and moves the last
 * current list into the previous one. Both lists stay null until the first onEnable, so
 * getSettings returns null before then.
 */
package com.dorrarex.components.mdm.apn;

import app.antivirus.rtp.SettingsChangeHandler;

import unnamed.MdmSectionPlugin;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionCode;
import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionGeneral;
import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionMms;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.settings.apn.ApnData;

import java.util.ArrayList;
import java.util.List;

public class ApnPlugin extends MdmSectionPlugin {

    /**
     * Holds the settings subscriptions so that onDisable can drop them with one unsubscribeAll
     * call.
     */
    public final CompositeSettingSubscription settingSubscription = new CompositeSettingSubscription();
    /**
     * Resolved once, when the plugin is constructed, from the application component's provider.
     */
    public final Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();

    /**
     * Null until the first onEnable; after that each assignment happens only while enabled is
     * true.
     */
    public List<ApnProfile> profiles;
    public List<ApnProfile> previousProfiles;

    public ApnPlugin() {
        super(ApnPlugin.class.getName());
    }

    @Override
    public final void onEnable(unnamed.PluginContext context) {
        this.enabled = true;
        // One handler covers both the current and the previous APN subjects.
        this.settingSubscription.subscribe(new SettingsChangeHandler(this, 13), this.settings.getAdministrationSettings().getSubject().getApnSettings(), this.settings.getAdministrationSettings().getSubject().getPreviousApnSettings());

        List<ApnProfile> profiles = buildProfiles(this.settings.getAdministrationSettings().getApnSettings());
        List<ApnProfile> previousProfiles = buildProfiles(this.settings.getAdministrationSettings().getPreviousApnSettings());
        // Lists are stored only while enabled, the same guard that refresh applies.
        if (this.enabled) {
            this.profiles = profiles;
            this.previousProfiles = previousProfiles;
        }
    }

    @Override
    public final void onDisable(unnamed.PluginContext context) {
        this.settingSubscription.unsubscribeAll();

        List<ApnProfile> profiles = new ArrayList<>();
        // The last current list becomes the previous one. For example, one applied profile before
        // disabling gives profiles [] and previousProfiles [that profile].
        List<ApnProfile> previousProfiles = this.profiles;
        if (this.enabled) {
            this.profiles = profiles;
            this.previousProfiles = previousProfiles;
        }
        // Cleared last, because the guarded assignment above would otherwise be skipped.
        this.enabled = false;
    }

    @Override
    public final MdmSectionSettings getSettings() {
        // Rebuilds from the settings first, so a caller sees the latest fixed APN data rather than
        // the state from the last enable.
        refresh();

        // Either list being null (before the first onEnable) makes the whole section null.
        if (this.profiles != null && this.previousProfiles != null) {
            return new ApnSettings(this.profiles, this.previousProfiles);
        } else {
            return null;
        }
    }

    public final void refresh() {
        if (enabled) {
            ApnData apnData = settings.getAdministrationSettings().getApnSettings();
            // Null or non-fixed current data leaves both stored lists as they were, including the
            // previous list.
            if (apnData != null && apnData.isFixed()) {
                List<ApnProfile> profiles = buildProfiles(apnData);
                List<ApnProfile> previousProfiles = buildProfiles(settings.getAdministrationSettings().getPreviousApnSettings());
                // Enabled is checked again just before storing.
                if (enabled) {
                    this.profiles = profiles;
                    this.previousProfiles = previousProfiles;
                }
            }
        }
    }


    /**
     * Never returns null. It returns an empty list for missing data (the section holds none until
     * a policy names an APN), default data or data that cannot be applied, and otherwise exactly
     * one profile.
     */
    public static ArrayList<ApnProfile> buildProfiles(ApnData apnData) {
        ArrayList<ApnProfile> profiles = new ArrayList<>();
        // All three checks must pass. Otherwise the empty list is returned, which still counts as
        // non-null in getSettings.
        if (apnData != null && !apnData.isDefault() && apnData.canBeApplied()) {
            // The builder is keyed by the access point name, and each section below is filled in
            // place on it.
            ApnProfile.Builder builder = new ApnProfile.Builder(apnData.getAccessPointName());

            // User credentials

            CommonProfileSectionUser user = builder.sectionUser;
            user.userName = apnData.getUserName();
            user.userPassword = apnData.getUserPassword();

            // General

            ApnProfileSectionGeneral general = builder.sectionGeneral;
            // The access point name is used twice: as the builder key, which is the APN, and as
            // the display name.
            general.visualName = apnData.getAccessPointName();
            general.authType = apnData.getAuthType();
            general.server = apnData.getServer();
            // The access point type from the policy data is converted to the profile's own type.
            general.accessPointType = apnData.getAccessPointType().convert();

            // Proxy

            CommonProfileSectionProxy proxy = builder.sectionProxy;
            proxy.proxyHost = apnData.getProxy();
            proxy.proxyPort = apnData.getPort();

            // Mms

            ApnProfileSectionMms mms = builder.sectionMms;
            mms.mmsPort = apnData.getMmsPort();
            mms.mmsProxy = apnData.getMmsProxy();
            mms.mmsServer = apnData.getMmsServer();

            // Code

            ApnProfileSectionCode code = builder.sectionCode;
            code.mobileCountryCode = apnData.getMcc();
            code.mobileNetworkCode = apnData.getMnc();

            // The profile is built only after every section has been filled, so it carries all
            // values copied above.
            ApnProfile profile = new ApnProfile(builder);
            profiles.add(profile);
        }

        return profiles;
    }
}
