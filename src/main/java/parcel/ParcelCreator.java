package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeEmailSize;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionCertificate;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionGeneral;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionNotify;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionSync;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionUser;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeRoamingSchedule;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncPeriod;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionGeneral;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionIpSec;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionL2tpPptp;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;
import com.dorrarex.components.mdm.aidl.vpn.VpnType;

/**
 * One creator for the MDM settings parcelables; the index given to the constructor names the
 * class. Each case reads the values in the order that class's writeToParcel writes them: enums
 * written as a whole go by ordinal, enum fields inside a section by their value (VpnType by name),
 * booleans as 1/0 bytes, and a leading null marker byte is read before its value.
 */
public final class ParcelCreator<T> implements Parcelable.Creator<T> {

    private final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel parcel) {
        return (T) read(parcel);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) newTypedArray(size);
    }

    private Object read(Parcel parcel) {
        switch (type) {
            case 5: {
                CommonProfileSectionProxy proxy = new CommonProfileSectionProxy(0);
                proxy.proxyHost = parcel.readString();
                proxy.proxyPort = parcel.readInt();
                return proxy;
            }
            case 6: {
                CommonProfileSectionUser user = new CommonProfileSectionUser(0);
                user.userName = parcel.readString();
                user.userPassword = parcel.readString();
                return user;
            }
            case 7:
                return ExchangeEmailSize.values()[parcel.readInt()];
            case 8: {
                ExchangeProfile profile = new ExchangeProfile();
                profile.sectionUser = readParcelable(parcel, ExchangeProfileSectionUser.class);
                profile.sectionGeneral = readParcelable(parcel, ExchangeProfileSectionGeneral.class);
                profile.sectionSync = readParcelable(parcel, ExchangeProfileSectionSync.class);
                profile.sectionCertificate = readParcelable(parcel, ExchangeProfileSectionCertificate.class);
                profile.sectionNotify = readParcelable(parcel, ExchangeProfileSectionNotify.class);
                return profile;
            }
            case 9: {
                ExchangeProfileSectionCertificate certificate = new ExchangeProfileSectionCertificate(0);
                certificate.acceptAllCertificates = readBoolean(parcel);
                boolean noData = readBoolean(parcel);
                byte[] data = parcel.createByteArray();
                certificate.certificateData = noData ? null : data;
                boolean noPassword = readBoolean(parcel);
                String password = parcel.readString();
                certificate.certificatePassword = noPassword ? null : password;
                return certificate;
            }
            case 10: {
                ExchangeProfileSectionGeneral general = new ExchangeProfileSectionGeneral();
                general.protocolVersion = parcel.readString();
                general.server = parcel.readString();
                general.useSsl = readBoolean(parcel);
                general.useTls = readBoolean(parcel);
                general.serverPassword = parcel.readString();
                boolean noPrefix = readBoolean(parcel);
                String prefix = parcel.readString();
                general.serverPathPrefix = noPrefix ? null : prefix;
                general.emailRetrievalSize = ExchangeEmailSize.forValue(parcel.readInt());
                return general;
            }
            case 11: {
                ExchangeProfileSectionNotify notify = new ExchangeProfileSectionNotify(0);
                notify.emailVibrateAlways = readBoolean(parcel);
                notify.emailVibrateWhenSilent = readBoolean(parcel);
                notify.notify = readBoolean(parcel);
                return notify;
            }
            case 12: {
                ExchangeProfileSectionSync sync = new ExchangeProfileSectionSync(0);
                sync.syncLookback = ExchangeSyncPeriod.forValue(parcel.readInt());
                sync.syncInterval = ExchangeSyncInterval.forValue(parcel.readInt());
                sync.peakStartTime = parcel.readInt();
                sync.peakEndTime = parcel.readInt();
                sync.peakDays = parcel.readInt();
                sync.offPeakSyncSchedule = ExchangeSyncInterval.forValue(parcel.readInt());
                sync.roamingSyncSchedule = roamingScheduleForValue(parcel.readInt());
                sync.periodCalendar = ExchangeSyncPeriod.forValue(parcel.readInt());
                sync.syncContacts = parcel.readInt();
                sync.syncCalendar = parcel.readInt();
                return sync;
            }
            case 13: {
                ExchangeProfileSectionUser user = new ExchangeProfileSectionUser();
                user.displayName = parcel.readString();
                user.emailAddress = parcel.readString();
                user.easUser = parcel.readString();
                user.easDomain = parcel.readString();
                user.isDefault = readBoolean(parcel);
                user.senderName = parcel.readString();
                user.signature = parcel.readString();
                return user;
            }
            case 14:
                return ExchangeRoamingSchedule.values()[parcel.readInt()];
            case 15: {
                ExchangeSettings settings = new ExchangeSettings(0);
                settings.primaryItems = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
                settings.secondaryItems = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
                settings.tertiaryItems = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
                settings.quaternaryItems = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
                return settings;
            }
            case 16:
                return ExchangeSyncInterval.values()[parcel.readInt()];
            case 17:
                return ExchangeSyncPeriod.values()[parcel.readInt()];
            case 18: {
                FirewallSettings firewall = new FirewallSettings(0);
                firewall.allowList = parcel.createStringArrayList();
                firewall.blockList = parcel.createStringArrayList();
                firewall.notifyOnBlock = readBoolean(parcel);
                firewall.enabled = readBoolean(parcel);
                return firewall;
            }
            case 19: {
                ContainerVpnProfile profile = new ContainerVpnProfile(0);
                profile.profileName = parcel.readString();
                profile.connectionType = parcel.readInt();
                profile.ipProtocol = parcel.readInt();
                profile.autoConnect = readBoolean(parcel);
                profile.serverAddress = parcel.readString();
                profile.encryptionEnabled = readBoolean(parcel);
                profile.routes = parcel.createStringArrayList();
                profile.userName = parcel.readString();
                profile.authMethod = parcel.readInt();
                profile.proxyType = parcel.readInt();
                profile.ipv6Enabled = readBoolean(parcel);
                profile.natEnabled = readBoolean(parcel);
                profile.idleTimeout = parcel.readInt();
                profile.securityLevel = parcel.readInt();
                profile.password = parcel.readString();
                profile.saveCredentials = readBoolean(parcel);
                profile.certificate = parcel.readString();
                profile.mtuSize = parcel.readInt();
                profile.retryCount = parcel.readInt();
                profile.presharedKey = parcel.readString();
                profile.caCertificate = parcel.readString();
                profile.identity = parcel.readString();
                return profile;
            }
            case 20: {
                VpnProfile profile = new VpnProfile();
                profile.userSection = readParcelable(parcel, CommonProfileSectionUser.class);
                profile.generalSection = readParcelable(parcel, VpnProfileSectionGeneral.class);
                profile.ipSecSection = readParcelable(parcel, VpnProfileSectionIpSec.class);
                profile.l2tpPptpSection = readParcelable(parcel, VpnProfileSectionL2tpPptp.class);
                return profile;
            }
            case 21: {
                VpnProfileSectionGeneral general = new VpnProfileSectionGeneral();
                general.profileName = parcel.readString();
                general.serverName = parcel.readString();
                general.vpnType = VpnType.valueOf(parcel.readString());
                general.searchDomains = parcel.createStringArrayList();
                general.dnsServers = parcel.createStringArrayList();
                general.forwardRoutes = parcel.createStringArrayList();
                return general;
            }
            case 22: {
                VpnProfileSectionIpSec ipSec = new VpnProfileSectionIpSec(0);
                ipSec.caCertificate = parcel.readString();
                ipSec.preSharedKey = parcel.readString();
                ipSec.userCertificate = parcel.readString();
                ipSec.identifier = parcel.readString();
                return ipSec;
            }
            case 23: {
                VpnProfileSectionL2tpPptp l2tpPptp = new VpnProfileSectionL2tpPptp(0);
                l2tpPptp.l2tpSecret = parcel.readString();
                l2tpPptp.l2tpSecretEnabled = readBoolean(parcel);
                l2tpPptp.pptpEncryptionEnabled = readBoolean(parcel);
                return l2tpPptp;
            }
            case 24: {
                VpnSettings settings = new VpnSettings(0);
                settings.userProfiles = parcel.createTypedArrayList(VpnProfile.CREATOR);
                settings.generalProfiles = parcel.createTypedArrayList(VpnProfile.CREATOR);
                settings.ipSecProfiles = parcel.createTypedArrayList(ContainerVpnProfile.CREATOR);
                settings.l2tpPptpProfiles = parcel.createTypedArrayList(ContainerVpnProfile.CREATOR);
                boolean noName = readBoolean(parcel);
                String name = parcel.readString();
                settings.defaultProfileName = noName ? null : name;
                boolean noSecret = readBoolean(parcel);
                String secret = parcel.readString();
                settings.defaultSecret = noSecret ? null : secret;
                return settings;
            }
            case 25:
                return VpnType.values()[parcel.readInt()];
            default:
                throw new IllegalStateException("Unknown parcelable type " + type);
        }
    }

    private Object[] newTypedArray(int size) {
        switch (type) {
            case 5: return new CommonProfileSectionProxy[size];
            case 6: return new CommonProfileSectionUser[size];
            case 7: return new ExchangeEmailSize[size];
            case 8: return new ExchangeProfile[size];
            case 9: return new ExchangeProfileSectionCertificate[size];
            case 10: return new ExchangeProfileSectionGeneral[size];
            case 11: return new ExchangeProfileSectionNotify[size];
            case 12: return new ExchangeProfileSectionSync[size];
            case 13: return new ExchangeProfileSectionUser[size];
            case 14: return new ExchangeRoamingSchedule[size];
            case 15: return new ExchangeSettings[size];
            case 16: return new ExchangeSyncInterval[size];
            case 17: return new ExchangeSyncPeriod[size];
            case 18: return new FirewallSettings[size];
            case 19: return new ContainerVpnProfile[size];
            case 20: return new VpnProfile[size];
            case 21: return new VpnProfileSectionGeneral[size];
            case 22: return new VpnProfileSectionIpSec[size];
            case 23: return new VpnProfileSectionL2tpPptp[size];
            case 24: return new VpnSettings[size];
            case 25: return new VpnType[size];
            default:
                throw new IllegalStateException("Unknown parcelable type " + type);
        }
    }

    private static boolean readBoolean(Parcel parcel) {
        return parcel.readByte() != 0;
    }

    @SuppressWarnings("deprecation")
    private static <P extends Parcelable> P readParcelable(Parcel parcel, Class<P> type) {
        return parcel.readParcelable(type.getClassLoader());
    }

    private static ExchangeRoamingSchedule roamingScheduleForValue(int value) {
        for (ExchangeRoamingSchedule schedule : ExchangeRoamingSchedule.values()) {
            if (schedule.getValue() == value) {
                return schedule;
            }
        }
        throw new IllegalArgumentException("Wrong enum value: " + value);
    }
}
