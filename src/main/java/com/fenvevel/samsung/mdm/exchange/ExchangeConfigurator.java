/*
 * Applies the Exchange section of MDM settings to Samsung Knox Exchange account policies, both on
 * the device and, when one exists, in a Knox container. The constructor fetches the device policy,
 * then calls initialize to look up the container policy. applySettings handles each target the
 * same way: it deletes accounts whose profiles are gone from the current list, then creates or
 * updates an account for each current profile. The returned flag is the AND of the add and update
 * results, and missing policies force false.
 */
package com.fenvevel.samsung.mdm.exchange;

import T7.MdmConfigurator;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionCertificate;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.dorrarex.components.mdm.utils.samsung.UnsupportedApiException;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.ExchangeAccount;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;

import app.visibility.KnoxContainers;

import java.util.List;

public class ExchangeConfigurator extends MdmConfigurator {
    /**
     * Assigned only by initialize. It stays null when no container is present or no container
     * manager is returned.
     */
    public ExchangeAccountPolicy containerAccountPolicy;
    /**
     * Null when EnterpriseDeviceManager.getInstance returns null; applySettings then returns false
     * whenever a device profile list is given.
     */
    public final ExchangeAccountPolicy accountPolicy;

    public ExchangeConfigurator(Context context) {
        super(context);
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        if (enterpriseDeviceManager != null) {
            this.accountPolicy = enterpriseDeviceManager.getExchangeAccountPolicy();
        } else {
            this.accountPolicy = null;
        }
        // Runs after accountPolicy is assigned, so the container lookup sees a fully set device
        // policy field.
        initialize();
    }

    @Override
    public final boolean applySettings(MdmSettings mdmSettings) {
        // A missing Exchange section means there is nothing to apply and is reported as failure.
        ExchangeSettings exchangeSettings = (ExchangeSettings) mdmSettings.getSection(getSectionType());
        if (exchangeSettings == null) {
            return false;
        }
        List<ExchangeProfile> deviceAccounts = exchangeSettings.primaryItems;
        List<ExchangeProfile> previousDeviceAccounts = exchangeSettings.secondaryItems;
        boolean applied;
        // A null device list skips device work and counts as success; an empty list still requires
        // the device policy.
        if (deviceAccounts != null) {
            if (this.accountPolicy == null) {
                return false;
            }
            removeStaleAccounts(deviceAccounts, previousDeviceAccounts, this.accountPolicy);
            applied = applyAccounts(deviceAccounts, this.accountPolicy);
        } else {
            applied = true;
        }
        List<ExchangeProfile> containerAccounts = exchangeSettings.tertiaryItems;
        List<ExchangeProfile> previousContainerAccounts = exchangeSettings.quaternaryItems;
        // Container work runs only when the current or the previous container list has at least
        // one profile, so two null or empty lists leave the device result untouched.
        if (containerAccounts != null && !containerAccounts.isEmpty() || previousContainerAccounts != null && !previousContainerAccounts.isEmpty()) {
            if (this.containerAccountPolicy == null) {
                // Without a container policy, a present container is a failure; with no container
                // at all, the device result is returned as is.
                if (KnoxContainers.isContainerPresent(this.context)) {
                    return false;
                }
                return applied;
            }
            // Stale removal needs both lists; with only a current list, accounts are just added or
            // updated.
            if (containerAccounts != null && previousContainerAccounts != null) {
                removeStaleAccounts(containerAccounts, previousContainerAccounts, this.containerAccountPolicy);
            }
            if (containerAccounts != null) {
                // AND-ing keeps a device failure false even when every container account succeeds,
                // and the reverse.
                applied &= applyAccounts(containerAccounts, this.containerAccountPolicy);
            }
        }
        return applied;
    }

    @Override
    public final int getSettingsLimit() {
        return 768;
    }

    @Override
    public final MdmSectionSettingsType getSectionType() {
        return MdmSectionSettingsType.Exchange;
    }

    @Override
    public final void initialize() {
        Context context = this.context;
        // Only a present container leads to a manager lookup, and a null manager leaves the
        // previous policy value in place.
        if (KnoxContainers.isContainerPresent(context)) {
            KnoxContainerManager manager = KnoxContainers.getContainerManager(context);
            if (manager != null) {
                this.containerAccountPolicy = manager.getExchangeAccountPolicy();
            }
        }
    }

    /**
     * For each previous profile, its pending account is removed first. The account is kept when
     * some configured profile has the same domain, user and server, and the email address is not
     * compared. Otherwise it is deleted by the id looked up on that triple. Example: previous (d,
     * u, s1) against configured (d, u, s2) differs in server, so the s1 account is deleted.
     */
    public static void removeStaleAccounts(List<ExchangeProfile> configuredProfiles, List<ExchangeProfile> previousProfiles, ExchangeAccountPolicy exchangeAccountPolicy) {
        // Delete accounts of old profiles that are not among the configured ones
        outer:
        for (ExchangeProfile exchangeProfile : previousProfiles) {
            try {
                // An UnsupportedApiException from removePendingAccount is ignored, so the stale
                // check still runs where that call is not supported.
                exchangeAccountPolicy.removePendingAccount(exchangeProfile.sectionUser.emailAddress, exchangeProfile.sectionUser.easUser, exchangeProfile.sectionUser.easDomain, exchangeProfile.sectionGeneral.server);
            } catch (UnsupportedApiException e) {
            }
            for (ExchangeProfile next : configuredProfiles) {
                if (next.sectionUser.easDomain.equals(exchangeProfile.sectionUser.easDomain) && next.sectionUser.easUser.equals(exchangeProfile.sectionUser.easUser) && next.sectionGeneral.server.equals(exchangeProfile.sectionGeneral.server)) {
                    // A match skips to the next previous profile, so deleteAccount is never
                    // reached for it.
                    continue outer;
                }
            }
            exchangeAccountPolicy.deleteAccount(exchangeAccountPolicy.getAccountId(exchangeProfile.sectionUser.easDomain, exchangeProfile.sectionUser.easUser, exchangeProfile.sectionGeneral.server));
        }
    }

    /**
     * For each profile, its pending account is removed and the id is looked up by domain, user and
     * server. A found id leads to an update of SSL, certificate acceptance and sync schedules
     * only. Otherwise a full new account is added. The result is the AND of every per-profile
     * result.
     */
    public static boolean applyAccounts(List<ExchangeProfile> list, ExchangeAccountPolicy exchangeAccountPolicy) {
        boolean z;
        boolean z2 = true;
        for (ExchangeProfile exchangeProfile : list) {
            try {
                exchangeAccountPolicy.removePendingAccount(exchangeProfile.sectionUser.emailAddress, exchangeProfile.sectionUser.easUser, exchangeProfile.sectionUser.easDomain, exchangeProfile.sectionGeneral.server);
            } catch (UnsupportedApiException e) {
            }
            // Any id other than -1 counts as an existing account, and it is looked up again for
            // use below.
            if (exchangeAccountPolicy.getAccountId(exchangeProfile.sectionUser.easDomain, exchangeProfile.sectionUser.easUser, exchangeProfile.sectionGeneral.server) != -1) {
                long accountId = exchangeAccountPolicy.getAccountId(exchangeProfile.sectionUser.easDomain, exchangeProfile.sectionUser.easUser, exchangeProfile.sectionGeneral.server);
                // The SSL result sets the starting flag and later failures can only clear it; all
                // three setters run even after one fails.
                if (!exchangeAccountPolicy.setSSL(exchangeProfile.sectionGeneral.useSsl, accountId)) {
                    z = false;
                } else {
                    z = true;
                }
                if (!exchangeAccountPolicy.setAcceptAllCertificates(exchangeProfile.sectionCertificate.acceptAllCertificates, accountId)) {
                    z = false;
                }
                if (!exchangeAccountPolicy.setSyncSchedules(exchangeProfile.sectionSync.syncInterval.getValue(), exchangeProfile.sectionSync.offPeakSyncSchedule.getValue(), exchangeProfile.sectionSync.roamingSyncSchedule.getValue(), accountId)) {
                    z = false;
                }
            } else {
                // The server password, certificate data and the other fields below are sent only
                // when an account is created; the update branch changes none of them.
                ExchangeAccount exchangeAccount = new ExchangeAccount(exchangeProfile.sectionUser.emailAddress, exchangeProfile.sectionUser.easUser, exchangeProfile.sectionUser.easDomain, exchangeProfile.sectionGeneral.server, exchangeProfile.sectionGeneral.serverPassword);
                ExchangeProfileSectionCertificate exchangeProfileSectionCertificate = exchangeProfile.sectionCertificate;
                exchangeAccount.displayName = exchangeProfile.sectionUser.displayName;
                exchangeAccount.syncLookback = exchangeProfile.sectionSync.syncLookback.getValue();
                exchangeAccount.syncInterval = exchangeProfile.sectionSync.syncInterval.getValue();
                exchangeAccount.isDefault = false;
                exchangeAccount.senderName = exchangeProfile.sectionUser.senderName;
                exchangeAccount.protocolVersion = exchangeProfile.sectionGeneral.protocolVersion;
                exchangeAccount.signature = exchangeProfile.sectionUser.signature;
                exchangeAccount.emailNotificationVibrateAlways = exchangeProfile.sectionNotify.emailVibrateAlways;
                exchangeAccount.useSSL = exchangeProfile.sectionGeneral.useSsl;
                exchangeAccount.acceptAllCertificates = exchangeProfileSectionCertificate.acceptAllCertificates;
                exchangeAccount.serverPathPrefix = exchangeProfile.sectionGeneral.serverPathPrefix;
                exchangeAccount.peakStartTime = exchangeProfile.sectionSync.peakStartTime;
                exchangeAccount.peakEndTime = exchangeProfile.sectionSync.peakEndTime;
                exchangeAccount.peakDays = exchangeProfile.sectionSync.peakDays;
                exchangeAccount.offPeak = exchangeProfile.sectionSync.offPeakSyncSchedule.getValue();
                exchangeAccount.roamingSchedule = exchangeProfile.sectionSync.roamingSyncSchedule.getValue();
                exchangeAccount.retrivalSize = exchangeProfile.sectionGeneral.emailRetrievalSize.getValue();
                exchangeAccount.periodCalendar = exchangeProfile.sectionSync.periodCalendar.getValue();
                exchangeAccount.isNotify = exchangeProfile.sectionNotify.notify;
                exchangeAccount.syncCalendar = exchangeProfile.sectionSync.syncCalendar;
                exchangeAccount.syncContacts = exchangeProfile.sectionSync.syncContacts;
                exchangeAccount.certificateData = exchangeProfileSectionCertificate.certificateData;
                exchangeAccount.certificatePassword = exchangeProfileSectionCertificate.certificatePassword;
                // Only a return value of 0 from addNewAccount is treated as success here.
                if (0 == exchangeAccountPolicy.addNewAccount(exchangeAccount)) {
                    z = true;
                } else {
                    z = false;
                }
            }
            if (z) {
                // The broadcast is sent once for each successful profile, not once per call.
                exchangeAccountPolicy.sendAccountsChangedBroadcast();
            }
            // A failed profile does not stop the loop; later profiles are still applied.
            z2 &= z;
        }
        return z2;
    }
}
