package com.evvania.kmsshared.settings;

public interface GmailPolicySectionSettings {
    /** How Gmail signs in to the Exchange server; value is what Gmail's configuration expects. */
    enum ExchangeAuthenticationType {
        BASIC("basic"),
        MODERN("modern");

        private final String value;

        ExchangeAuthenticationType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    String getExchangeHost();

    boolean isExchangeSslRequired();

    boolean isExchangeTrustAllCertificates();

    String getExchangeDeviceId();

    ExchangeAuthenticationType getExchangeAuthenticationType();

    boolean isAllowUnmanagedAccounts();

    String getExchangeUsername();

    String getEmailAddress();

    String getExchangeLoginCertificateAlias();

    String getDefaultExchangeSyncWindow();

    String getDefaultSignature();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
    }

    interface Subject extends BaseSettingsSubject {
    }
}
