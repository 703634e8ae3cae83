/*
 * Applies the APN section of MDM settings through the Knox ApnSettingsPolicy. applySettings first
 * deletes device APNs matching profiles in previousProfiles that are absent from the current
 * profile list. It then calls replaceApn for each current profile, which deletes every device APN
 * matching that profile and creates a new one from the profile's fields. findMatchingApns serves
 * both steps by rebuilding an ApnProfile from each device APN and comparing it with equals.
 * Results are combined with AND, so one failed delete or create makes the call return false while
 * the remaining profiles are still processed.
 */
package com.fenvevel.samsung.mdm.apn;

import T7.MdmConfigurator;

import unnamed.EnumIdMapper;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionCode;
import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionGeneral;
import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionMms;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ApnConfigurator extends MdmConfigurator {
    public final ApnSettingsPolicy apnPolicy;

    /**
     * apnPolicy stays null when no EnterpriseDeviceManager is available, and every later applySettings()
     * then returns false.
     */
    public ApnConfigurator(Context context) {
        super(context);
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        if (enterpriseDeviceManager != null) {
            this.apnPolicy = enterpriseDeviceManager.getApnSettingsPolicy();
        } else {
            this.apnPolicy = null;
        }
    }

    /**
     * Nothing to prepare here, because the policy is fetched once in the constructor.
     */
    @Override
    public final void initialize() {
    }

    @Override
    public final boolean applySettings(MdmSettings mdmSettings) {
        boolean z;
        boolean z2 = true;
        // Holding this object's monitor keeps concurrent applySettings calls from interleaving
        // their delete and recreate passes on the same device APN list.
        synchronized (this) {
            if (this.apnPolicy != null) {
                ApnSettings apnSettings = (ApnSettings) mdmSettings.getSection(getSectionType());
                // A settings object without an APN section counts as success and changes nothing.
                if (apnSettings != null) {
                    List<ApnProfile> list = apnSettings.profiles;
                    // Remove APNs of previously applied profiles that are no longer configured
                    for (ApnProfile apnProfile : (List<ApnProfile>) apnSettings.previousProfiles) {
                        if (!list.contains(apnProfile) && !findMatchingApns(apnProfile).isEmpty()) {
                            ArrayList<com.samsung.android.knox.net.apn.ApnSettings> matching = findMatchingApns(apnProfile);
                            boolean isEmpty = matching.isEmpty();
                            boolean z3 = true;
                            if (!isEmpty) {
                                Iterator<com.samsung.android.knox.net.apn.ApnSettings> iterator = matching.iterator();
                                while (true) {
                                    z = z3;
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    // The non-short-circuit & still calls deleteApn for every
                                    // remaining match after one deletion has failed.
                                    z3 = z & this.apnPolicy.deleteApn(iterator.next().id);
                                }
                            } else {
                                z = false;
                            }
                            z2 &= z;
                        }
                    }
                    // Current profiles are applied even when an earlier deletion failed; that
                    // failure only lowers the returned result.
                    for (ApnProfile apnProfile2 : list) {
                        z2 &= replaceApn(apnProfile2);
                    }
                    z = z2;
                } else {
                    z = true;
                }
            } else {
                // Without an ApnSettingsPolicy nothing can be applied, so the call reports
                // failure.
                z = false;
            }
        }
        return z;
    }

    @Override
    public final MdmSectionSettingsType getSectionType() {
        return MdmSectionSettingsType.Apn;
    }

    @Override
    public final int getSettingsLimit() {
        return 1024;
    }

    /**
     * Deletes every device APN equal to the profile, then creates one APN from the profile's
     * fields. Returns true only if every deletion succeeded and creation did not return -1.
     */
    public final boolean replaceApn(ApnProfile apnProfile) {
        String str;
        String str2;
        ArrayList<com.samsung.android.knox.net.apn.ApnSettings> existing = findMatchingApns(apnProfile);
        // Credentials are carried over only when exactly one APN matched. For example, with two
        // matches both are deleted, and the new APN gets only the profile's own user and password.
        boolean z = existing.size() == 1;
        if (z) {
            str2 = existing.get(0).user;
            str = existing.get(0).password;
        } else {
            str = null;
            str2 = null;
        }
        boolean z2 = true;
        Iterator<com.samsung.android.knox.net.apn.ApnSettings> iterator = existing.iterator();
        while (iterator.hasNext()) {
            // The deletion loop runs over every match before creation, so duplicates on the device
            // collapse into the single APN created below.
            z2 &= this.apnPolicy.deleteApn(iterator.next().id);
        }
        com.samsung.android.knox.net.apn.ApnSettings apnSettings = new com.samsung.android.knox.net.apn.ApnSettings();
        apnSettings.apn = apnProfile.sectionGeneral.accessPointName;
        // The auth type enum is turned into the numeric id the Knox API expects. findMatchingApns
        // maps it back the other way.
        apnSettings.authType = EnumIdMapper.getId(apnProfile.sectionGeneral.authType);
        apnSettings.mcc = apnProfile.sectionCode.mobileCountryCode;
        apnSettings.mmsPort = apnProfile.sectionMms.mmsPort;
        apnSettings.mmsProxy = apnProfile.sectionMms.mmsProxy;
        apnSettings.mmsc = apnProfile.sectionMms.mmsServer;
        apnSettings.mnc = apnProfile.sectionCode.mobileNetworkCode;
        apnSettings.name = apnProfile.sectionGeneral.visualName;
        apnSettings.password = apnProfile.sectionUser.userPassword;
        apnSettings.port = apnProfile.sectionProxy.proxyPort;
        apnSettings.proxy = apnProfile.sectionProxy.proxyHost;
        apnSettings.server = apnProfile.sectionGeneral.server;
        apnSettings.type = apnProfile.sectionGeneral.accessPointType;
        apnSettings.user = apnProfile.sectionUser.userName;
        // Both protocols are fixed to "IP" whatever the profile holds. findMatchingApns does not
        // copy them into the rebuilt profile, so they never affect matching.
        apnSettings.protocol = "IP";
        apnSettings.roamingProtocol = "IP";
        // Keep the credentials of the single replaced APN where the profile leaves them empty
        if (z) {
            if (apnSettings.password.isEmpty()) {
                apnSettings.password = str;
            }
            if (apnProfile.sectionUser.userName.isEmpty()) {
                apnSettings.user = str2;
            }
        }
        // The new APN is created even if some deletions failed. In that case the method still
        // returns false.
        long createApnSettings = this.apnPolicy.createApnSettings(apnSettings);
        boolean z3 = z2;
        return z3 & (createApnSettings != -1);
    }

    /**
     * Returns device APNs whose fields, rebuilt into an ApnProfile, equal the given profile. A
     * null list from the policy gives an empty result.
     */
    public final ArrayList<com.samsung.android.knox.net.apn.ApnSettings> findMatchingApns(ApnProfile apnProfile) {
        List<com.samsung.android.knox.net.apn.ApnSettings> apnList = this.apnPolicy.getApnList();
        ArrayList<com.samsung.android.knox.net.apn.ApnSettings> arrayList = new ArrayList<>();
        if (apnList != null) {
            for (com.samsung.android.knox.net.apn.ApnSettings apnSettings : apnList) {
                // The builder starts from the APN name, and the loop copies every other field the
                // profile compares, except the protocols.
                ApnProfile.Builder builder = new ApnProfile.Builder(apnSettings.apn);
                int authType = apnSettings.authType;
                // An unknown auth type value throws, which aborts the whole search and the caller.
                Enum value = EnumIdMapper.createEnumMap(ApnAuthType.class).fromId(authType);
                ApnProfileSectionGeneral general = builder.sectionGeneral;
                general.authType = (ApnAuthType) value;
                ApnProfileSectionCode code = builder.sectionCode;
                code.mobileCountryCode = apnSettings.mcc;
                ApnProfileSectionMms mms = builder.sectionMms;
                mms.mmsPort = apnSettings.mmsPort;
                mms.mmsProxy = apnSettings.mmsProxy;
                mms.mmsServer = apnSettings.mmsc;
                code.mobileNetworkCode = apnSettings.mnc;
                general.visualName = apnSettings.name;
                CommonProfileSectionUser user = builder.sectionUser;
                user.userPassword = apnSettings.password;
                CommonProfileSectionProxy proxy = builder.sectionProxy;
                proxy.proxyPort = apnSettings.port;
                proxy.proxyHost = apnSettings.proxy;
                general.server = apnSettings.server;
                general.accessPointType = apnSettings.type;
                user.userName = apnSettings.user;
                ApnProfile candidate = new ApnProfile(builder);
                // The sections filled through the builder are assigned onto the new profile as
                // well, so it carries exactly the values read from the device APN.
                candidate.sectionUser = user;
                candidate.sectionGeneral = general;
                candidate.sectionProxy = proxy;
                candidate.sectionMms = mms;
                candidate.sectionCode = code;
                // Matching relies entirely on ApnProfile.equals. Two device APNs that differ only
                // in protocol or roaming protocol both match the same profile.
                if (candidate.equals(apnProfile)) {
                    arrayList.add(apnSettings);
                }
            }
        }
        return arrayList;
    }
}
