// Stand-in for the Samsung Knox SDK's EnterpriseDeviceManager: one device whose policies are kept in memory.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.vpn.VpnPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

/**
 * The device's Knox policies. Every policy object lives as long as the process, so what a caller
 * sets is what a later caller reads back.
 */
public final class EnterpriseDeviceManager {

    /** The Knox API level this stand-in implements (Knox 3.x). */
    public static final int KNOX_API_LEVEL = 33;

    private static EnterpriseDeviceManager instance;

    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final ApnSettingsPolicy apnSettingsPolicy = new ApnSettingsPolicy();
    private final ExchangeAccountPolicy exchangeAccountPolicy;
    private final Firewall firewall = new Firewall();
    private final VpnPolicy vpnPolicy = new VpnPolicy();
    private final CertificateProvisioning certificateProvisioning = new CertificateProvisioning();
    private final PasswordPolicy passwordPolicy = new PasswordPolicy();

    private EnterpriseDeviceManager(Context context) {
        this.exchangeAccountPolicy = new ExchangeAccountPolicy(context);
    }

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EnterpriseDeviceManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static int getAPILevel() {
        return KNOX_API_LEVEL;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public ApnSettingsPolicy getApnSettingsPolicy() {
        return apnSettingsPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return exchangeAccountPolicy;
    }

    public Firewall getFirewall() {
        return firewall;
    }

    public VpnPolicy getVpnPolicy() {
        return vpnPolicy;
    }

    public CertificateProvisioning getCertificateProvisioning() {
        return certificateProvisioning;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }
}
