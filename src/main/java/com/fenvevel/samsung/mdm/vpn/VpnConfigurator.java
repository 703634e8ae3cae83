/*
 * Turns the VPN section of the MDM settings into Knox VPN profiles at device level and at
 * container level. Device profiles go through the device VpnPolicy: applySettings deletes known
 * profiles that left the new list and creates or recreates the rest, converting each with
 * toVpnAdminProfile. Container profiles go through a GenericVpnPolicy found by probing a fixed
 * package list for the container user; buildKnoxVpnParameters renders each one as JSON, and
 * hasProfile and removeProfile act on identities. The constructor fills the device fields and then
 * calls initialize for the container certificateProvisioning, which applySettings needs before any
 * container work.
 */
package com.fenvevel.samsung.mdm.vpn;

import app.logging.Logger2;

import T7.MdmConfigurator;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionGeneral;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionIpSec;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionL2tpPptp;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.net.vpn.GenericVpnPolicy;
import com.samsung.android.knox.net.vpn.VpnAdminProfile;
import com.samsung.android.knox.net.vpn.VpnPolicy;

import app.visibility.KnoxContainers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration of VPN profiles.
 */
public class VpnConfigurator extends MdmConfigurator  {
    /**
     * Null when EnterpriseDeviceManager.getInstance returned null; applySettings then reports the
     * device step as failed whenever userProfiles is non-null.
     */
    public final VpnPolicy vpnPolicy;
    /**
     * Holds the result of the last package probe in applySettings, so it is null when no package
     * matched; hasProfile and removeProfile dereference it, so they rely on that probe having
     * found a policy first.
     */
    public GenericVpnPolicy genericVpnPolicy;
    /**
     * Device-level provisioning used to unlock credential storage with defaultProfileName; it is
     * null exactly when vpnPolicy is null.
     */
    public final CertificateProvisioning deviceCertificateProvisioning;
    /**
     * Container-level provisioning set by initialize; it stays null without container support or a
     * container manager, and applySettings then skips container profile work.
     */
    public CertificateProvisioning certificateProvisioning;
    /**
     * Probed in array order, and the first package with a generic VPN policy for the container
     * user wins, so earlier entries take priority.
     */
    public static final String[] vpnClientPackages = new String[]{
            "com.mocana.vpn.android",
            "net.juniper.junos.pulse_samsung_newsig.android",
            "com.f5.edge.client_ics",
            "com.cisco.anyconnect.vpn.android.samsung",
            "com.cisco.anyconnect.vpn.android.samsung43",
            "it.colucciweb.free.openvpn",
            "it.colucciweb.openvpn",
    };

    public VpnConfigurator(Context context) {
        super(context);

        // Try to set the vpn policy.
        EnterpriseDeviceManager manager = EnterpriseDeviceManager.getInstance(context);
        if(manager != null) {
            vpnPolicy = manager.getVpnPolicy();
            deviceCertificateProvisioning = manager.getCertificateProvisioning();
        } else {
            vpnPolicy = null;
            deviceCertificateProvisioning = null;
        }
        initialize();
    }

    /**
     * Copies fields from the four profile sections into a new VpnAdminProfile; the general, user,
     * ipSec and l2tpPptp sections are read without null checks, so each must be present.
     */
    public static VpnAdminProfile toVpnAdminProfile(VpnProfile profile) {
        VpnAdminProfile adminProfile = new VpnAdminProfile();

        // Copy profile general.
        VpnProfileSectionGeneral general = profile.generalSection;
        // profileName is also the key that applySettings later passes to getId, deleteProfile,
        // setL2TPSecret and the credential calls.
        adminProfile.profileName = general.profileName;
        adminProfile.serverName = general.serverName;

        // Set user credentials.
        CommonProfileSectionUser user = profile.userSection;
        adminProfile.userName = user.userName;
        adminProfile.userPassword = user.userPassword;

        // Set VPN type.
        switch (general.vpnType) {
            // Only these three types map to a Knox type string; any other value throws
            // IllegalArgumentException, and applySettings does not catch it.
            case IpSecXauthPsk:
                adminProfile.vpnType = "IPSEC_XAUTH_PSK";
                break;
            case L2tpIpSecPsk:
                adminProfile.vpnType = "L2TP_IPSEC_PSK";
                break;
            case Pptp:
                adminProfile.vpnType = "PPTP";
                break;
            default:
                throw new IllegalArgumentException("Wrong VPN type: " + profile.generalSection.vpnType);
        }

        // Copy network settings.
        adminProfile.searchDomains = general.searchDomains;
        adminProfile.dnsServers = general.dnsServers;
        adminProfile.forwardRoutes = general.forwardRoutes;

        // Copy IPsec section.
        VpnProfileSectionIpSec ipSec = profile.ipSecSection;
        adminProfile.ipsecCaCertificate = ipSec.caCertificate;
        adminProfile.ipsecPreSharedKey = ipSec.preSharedKey;
        adminProfile.ipsecUserCertificate = ipSec.caCertificate;

        // Copy L2TP/PPTP section.
        VpnProfileSectionL2tpPptp l2tpPptp = profile.l2tpPptpSection;
        adminProfile.l2tpSecret = l2tpPptp.l2tpSecret;
        adminProfile.enablePPTPEncryption = l2tpPptp.pptpEncryptionEnabled;
        adminProfile.ipsecIdentifier = ipSec.identifier;
        return adminProfile;
    }


    /**
     * Builds the Knox generic VPN parameters JSON for a container profile.
     */
    public static String buildKnoxVpnParameters(ContainerVpnProfile profile) throws JSONException {
        // The result is a JSON object with the single key KNOX_VPN_PARAMETERS, which wraps the
        // profile_attribute, ipsec, ssl, knox and vendor sections; knox, vendor and both
        // algorithms sections are empty objects.
        JSONObject result = new JSONObject();
        // Create the basic information.
        JSONObject knoxVpnParameters = new JSONObject();
        JSONObject profileAttributeSection = new JSONObject();
        // With org.json, putting a null value removes the key, so null profile fields leave their
        // keys out of the output rather than writing null.
        profileAttributeSection.put("profileName", profile.identity);
        profileAttributeSection.put("host", profile.caCertificate);
        profileAttributeSection.put("isUserAuthEnabled", profile.ipv6Enabled);
        profileAttributeSection.put("vpn_type", profile.profileName);
        profileAttributeSection.put("vpn_route_type", profile.connectionType);
        knoxVpnParameters.put("profile_attribute", profileAttributeSection);

        // Create the IPsec section.
        JSONObject ipSecSection = new JSONObject();
        JSONObject ipSecBasicSection = new JSONObject();
        ipSecBasicSection.put("username", profile.presharedKey);
        ipSecBasicSection.put("password", profile.password);
        ipSecBasicSection.put("authentication_type", profile.ipProtocol);
        ipSecBasicSection.put("psk", profile.certificate);
        ipSecBasicSection.put("dhGroup", profile.idleTimeout);
        ipSecBasicSection.put("p1Mode", profile.securityLevel);
        ipSecBasicSection.put("identity_type", profile.authMethod);
        ipSecBasicSection.put("identity", profile.userName);
        ipSecBasicSection.put("splitTunnelType", profile.mtuSize);
        ipSecBasicSection.put("ikeVersion", profile.proxyType);
        List<String> ipSecForwardRoutes = profile.routes;
        JSONArray ipSecForwardRoutesArray = new JSONArray();
        if(ipSecForwardRoutes != null) {
            for (String ipSecForwardRoute : ipSecForwardRoutes)
                ipSecForwardRoutesArray.put(ipSecForwardRoute);
        }
        ipSecBasicSection.put("forwardRoutes", ipSecForwardRoutesArray);
        ipSecSection.put("basic", ipSecBasicSection);

        JSONObject ipSecAdvancedSection = new JSONObject();
        ipSecAdvancedSection.put("mobikeEnabled", profile.natEnabled);
        ipSecAdvancedSection.put("pfs", profile.saveCredentials);
        ipSecAdvancedSection.put("deadPeerDetect",	profile.encryptionEnabled);
        ipSecSection.put("advanced", ipSecAdvancedSection);

        JSONObject ipSecAlgorithmsSection = new JSONObject();
        ipSecSection.put("algorithms", ipSecAlgorithmsSection);
        knoxVpnParameters.put("ipsec", ipSecSection);

        // Create the SSL Section.
        JSONObject sslSection = new JSONObject();
        JSONObject sslBasicSection = new JSONObject();
        sslBasicSection.put("username", profile.presharedKey);
        sslBasicSection.put("password", profile.password);
        sslBasicSection.put("splitTunnelType", profile.mtuSize);
        List<String> sslForwardRoutes = profile.routes;
        JSONArray sslForwardRoutesArray = new JSONArray();
        if(sslForwardRoutes != null) {
            for (String sslForwardRoute : sslForwardRoutes)
                sslForwardRoutesArray.put(sslForwardRoute);
        }
        sslBasicSection.put("forwardRoutes", sslForwardRoutesArray);
        sslBasicSection.put("authentication_type", profile.ipProtocol);
        sslSection.put("basic", sslBasicSection);

        JSONObject sslAlgorithmsSection = new JSONObject();
        sslSection.put("algorithms", sslAlgorithmsSection);
        knoxVpnParameters.put("ssl", sslSection);

        knoxVpnParameters.put("knox", new JSONObject());
        knoxVpnParameters.put("vendor", new JSONObject());

        result.put("KNOX_VPN_PARAMETERS", knoxVpnParameters);
        // Returns the serialized string, which is the form createVpnProfile receives in
        // applySettings.
        return result.toString();
    }


    @Override
    public final void initialize() {
        // Runs from the constructor after the device fields are set; each early return leaves
        // certificateProvisioning null.
        if(!KnoxContainers.isContainerSupported(context))
            return;
        KnoxContainerManager containerManager = KnoxContainers.getContainerManager(context);
        if (containerManager == null)
            return;
        certificateProvisioning = containerManager.getCertificateProvisioning();
    }

    @Override
    public final int getSettingsLimit() {
        // A constant that does not depend on the device or on the settings.
        return 512;
    }

    @Override
    public final MdmSectionSettingsType getSectionType() {
        // applySettings passes this key to getSection and casts the result to VpnSettings, so it
        // must name the VPN section.
        return MdmSectionSettingsType.Vpn;
    }


    @Override
    public final boolean applySettings(MdmSettings mdmSettings) {

        VpnSettings vpnSettings = (VpnSettings) mdmSettings.getSection(getSectionType());
        // Without a VPN section, the method fails at once and changes nothing.
        if (vpnSettings == null)
           return false;

        // result covers the device step and containerResult covers the container step; the two are
        // combined only at the end.
        boolean result = true;

        List<VpnProfile> newProfiles = vpnSettings.userProfiles;
        List<VpnProfile> generalProfiles = vpnSettings.generalProfiles;
        List<ContainerVpnProfile> containerVpnProfiles = vpnSettings.ipSecProfiles;
        List<ContainerVpnProfile> l2tpVpnProfiles = vpnSettings.l2tpPptpProfiles;
        String profileName = vpnSettings.defaultProfileName;
        String profileSecret = vpnSettings.defaultSecret;

        // The device step runs only for a non-null userProfiles; a null list leaves result true.
        if (newProfiles != null) {
            // Let's fail by default.
            result = false;
            VpnPolicy policy = vpnPolicy;
            if(policy != null) {
                result = true;
                CertificateProvisioning provisioning = deviceCertificateProvisioning;

                // When defaultProfileName is present, it is handed to unlockCredentialStorage; a
                // failure clears result, but the deletes and creates below still run.
                if (profileName != null)
                    result &= provisioning.unlockCredentialStorage(profileName);

                //Delete old profiles
                for (VpnProfile profile : generalProfiles) {
                    boolean found = false;
                    for (VpnProfile newProfile : newProfiles) {
                        // Profiles match by the name of their general section.
                        boolean same;
                        // A match is the same reference, both general sections null, or equal
                        // profile names compared null-safely; a null entry in userProfiles never
                        // matches. For example, known "Office" and new "Home" gives no match, so
                        // "Office" is deleted.
                        if (profile == newProfile)
                            same = true;
                        else if (newProfile == null)
                            same = false;
                        else {
                            VpnProfileSectionGeneral general = profile.generalSection;
                            VpnProfileSectionGeneral newGeneral = newProfile.generalSection;
                            if (general == null)
                                same = newGeneral == null;
                            else if (general == newGeneral)
                                same = true;
                            else
                                same = newGeneral != null && com.google.common.base.Objects.equal(general.profileName, newGeneral.profileName);
                        }
                        if (same) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        //Profile missing some where should be removed
                        String name = profile.generalSection.profileName;
                        boolean removed = false;
                        // A deletion counts as success only if the profile existed and getId
                        // returns null afterwards, so a profile already absent from the policy
                        // also clears result.
                        if (policy.getId(name) != null) {
                            policy.deleteProfile(name);
                            //Checking if called successfully
                            removed = policy.getId(name) == null;
                        }
                        result &= removed;
                    }
                }

                //Update or create profiles
                for (VpnProfile profile : newProfiles) {
                    String name = profile.generalSection.profileName;

                    //Get current user credentials
                    String currentUserName = policy.getUserName(name);
                    String currentUserPassword = policy.getUserPassword(name);

                    //Profile with same name already exists
                    boolean exists = policy.getId(profile.generalSection.profileName) != null;
                    //Profile is not known, new one. May be old one with some changes. Recreating.
                    boolean update = false;
                    // An existing profile is recreated only when it is not equal to any entry of
                    // generalProfiles; an existing profile that equals one of them is left
                    // untouched.
                    if (exists) update = !generalProfiles.contains(profile);

                    boolean success = true;
                    // A new profile also gets its L2TP secret, while a recreated one gets the
                    // saved user name and password back.
                    if (!exists) {
                        success = policy.createProfile(toVpnAdminProfile(profile));
                        success &= policy.setL2TPSecret(profile.generalSection.profileName,
                                profile.l2tpPptpSection.l2tpSecretEnabled, profile.l2tpPptpSection.l2tpSecret);
                    } else if (update) {
                        //Try to delete profile
                        policy.deleteProfile(name);

                        //And trying to create profile
                        success = policy.createProfile(toVpnAdminProfile(profile));
                        success &= policy.setUserName(name, currentUserName);
                        success &= policy.setUserPassword(name, currentUserPassword);
                    }

                    // A failure on one profile clears result, but the loop goes on with the
                    // remaining profiles.
                    result &= success;
                }
            }
        }

        // Add new Container VPN profiles.
        boolean containerResult = false;
        // Since && binds tighter than ||, the container step runs when either container list is
        // non-empty; with both null or empty, it counts as success.
        if (containerVpnProfiles != null && !containerVpnProfiles.isEmpty() ||
                l2tpVpnProfiles != null && !l2tpVpnProfiles.isEmpty()) {
            // Without container provisioning, success is reported only when the device has no
            // container support.
            if(certificateProvisioning == null)
                containerResult = !KnoxContainers.isContainerSupported(context);
            else {
                // Look up the generic vpn policy.
                String vpnClientPackage = null;
                // The probe needs the container user id; when it is null, no package is found and
                // containerResult stays false.
                Integer userId = KnoxContainers.getUserId();

                // Let's try and find the packages we have a VPN session.
                if (userId != null) {
                    for (int i = 0; i < vpnClientPackages.length; i++) {
                        // Each iteration overwrites genericVpnPolicy, so after an unsuccessful
                        // probe it is left null.
                        genericVpnPolicy = EnterpriseKnoxManager.getInstance(context).getGenericVpnPolicy(vpnClientPackages[i], userId);
                        if (genericVpnPolicy != null) {
                            vpnClientPackage = vpnClientPackages[i];
                            break;
                        }
                    }
                    // Nothing found: run the lookup once more.
                    if (vpnClientPackage == null) {
                        for (int i = 0; i < vpnClientPackages.length; i++) {
                            genericVpnPolicy = EnterpriseKnoxManager.getInstance(context).getGenericVpnPolicy(vpnClientPackages[i], userId);
                            if (genericVpnPolicy != null) {
                                vpnClientPackage = vpnClientPackages[i];
                                break;
                            }
                        }
                    }
                }

                // All work below uses the genericVpnPolicy of the matched package.
                if(vpnClientPackage != null) {
                    CertificateProvisioning provisioning = certificateProvisioning;
                    boolean credentialsResult = false;

                   // When defaultSecret is present, it unlocks container credential storage, and
                   // that outcome seeds containerResult; without it, the step starts as
                   // successful.
                   if (profileSecret != null)
                       credentialsResult = provisioning.unlockCredentialStorage(profileSecret);
                    else
                        credentialsResult = true;

                   containerResult = credentialsResult;

                    // Clean unused profiles.
                    if(l2tpVpnProfiles != null) {
                    // Removes each l2tpPptpProfiles entry that is not also in ipSecProfiles by
                    // equals and still exists. For example, identity "A" only in the first list,
                    // with a state other than -1, goes to removeProfile("A"), and a false result
                    // clears containerResult.
                    for (ContainerVpnProfile isipSecProfile : l2tpVpnProfiles) {
                        boolean found = false;
                        if(containerVpnProfiles != null)
                            found = containerVpnProfiles.contains(isipSecProfile);

                        if(!found && hasProfile(isipSecProfile.identity))
                            containerResult &= removeProfile(isipSecProfile.identity);
                    }
                    }

                    if(containerVpnProfiles != null) {
                        // An existing profile with the same identity is removed first, so creation
                        // does not meet a profile of that identity; the outcome of this removal is
                        // not counted.
                        for (ContainerVpnProfile isipSecProfile : containerVpnProfiles) {
                            // Does the profile already exist?
                            if (hasProfile(isipSecProfile.identity))
                                removeProfile(isipSecProfile.identity);

                            // Create the VPN profile.
                            boolean operationResult = false;
                            try {
                                // Success needs the JSON to build, a non-null user id, and
                                // activateVpnProfile returning 0; a JSONException is logged and
                                // counts as failure for this profile only.
                                String vpnParameters = buildKnoxVpnParameters(isipSecProfile);
                                genericVpnPolicy.createVpnProfile(vpnParameters);
                                userId = KnoxContainers.getUserId();
                                if (userId != null) {
                                    // All container packages are attached to the profile before it
                                    // is activated.
                                    genericVpnPolicy.addAllContainerPackagesToVpn(userId, isipSecProfile.identity);
                                    operationResult = genericVpnPolicy.activateVpnProfile(isipSecProfile.identity, true) == 0;
                                }
                            } catch (JSONException exception) {
                                Logger2.logException("MDMVpn::VpnConfigurator", exception);
                            }
                            containerResult &= operationResult;
                        }
                    }
                }
            }
        } else
            containerResult = true;

        // A non-short-circuit AND, so the result is true only when both the device step and the
        // container step succeeded or were skipped.
        return containerResult & result;
    }

    public final boolean hasProfile(String identity) {
        // Any state other than -1 counts as an existing profile; genericVpnPolicy must already be
        // set by the package probe in applySettings.
        return genericVpnPolicy.getState(identity) != -1;
    }

    public final boolean removeProfile(String identity) {
        // Returns false when there is nothing to remove. Otherwise it detaches the packages,
        // deactivates the profile and removes it, and only the final existence check decides the
        // result.
        if(!hasProfile(identity))
            return false;
        genericVpnPolicy.removeAllPackagesFromVpn(identity);
        genericVpnPolicy.activateVpnProfile(identity, false);
        genericVpnPolicy.removeVpnProfile(identity);
        return !hasProfile(identity);
    }
}
