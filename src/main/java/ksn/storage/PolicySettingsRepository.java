package ksn.storage;

import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData;

import ksn.settings.SettingsRepository;

/**
 * Keeps the KSN part of the last policy received from the administration server. Until a policy
 * arrives, the policy holds no proxy data.
 */
public final class PolicySettingsRepository implements SettingsRepository {
    private volatile Policy policy = new Policy(new KsnProxySettings(null));

    public Policy getPolicy() {
        return this.policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    /** Stores new KSN proxy data; null clears it. */
    public void setKsnProxySettingsData(KsnProxySettingsData data) {
        this.policy = new Policy(new KsnProxySettings(data));
    }

    public static final class Policy {
        private final KsnProxySettings ksnProxySettings;

        public Policy(KsnProxySettings ksnProxySettings) {
            this.ksnProxySettings = ksnProxySettings;
        }

        public KsnProxySettings getKsnProxySettings() {
            return this.ksnProxySettings;
        }
    }

    public static final class KsnProxySettings {
        private final KsnProxySettingsData ksnProxySettingsData;

        public KsnProxySettings(KsnProxySettingsData ksnProxySettingsData) {
            this.ksnProxySettingsData = ksnProxySettingsData;
        }

        /** The proxy data, or null when the policy sets none. */
        public KsnProxySettingsData getKsnProxySettingsData() {
            return this.ksnProxySettingsData;
        }
    }
}
