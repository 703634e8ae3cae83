package agent;

import com.evvania.libadminkit.HashSerializable;

/**
 * State of the administration agent during one session with the server: the settings it reports,
 * its product information, whether the session loop still runs and whether the settings changed
 * since they were last sent.
 */
public final class AgentState {
    /**
     * The settings blocks the agent hashes and sends to the server.
     */
    public interface AgentSettings {
        HashSerializable localSettings();

        HashSerializable generalSettings();

        int policyHash();

        HashSerializable subscriptions();

        HashSerializable additionalInfo();

        HashSerializable deviceInfo();

        HashSerializable deviceState();

        HashSerializable dynamicInfo();

        HashSerializable getKsnProxySettingsData();

        Object certificateSettings();
    }

    public interface ProductInfo {
        String eulaId();
    }

    public final AgentSettings settings;
    public final ProductInfo productInfo;
    public volatile boolean isRunning = true;
    private volatile boolean settingsDirty;

    public AgentState(AgentSettings settings, ProductInfo productInfo) {
        this.settings = settings;
        this.productInfo = productInfo;
    }

    public boolean isSettingsDirty() {
        return settingsDirty;
    }

    public void setSettingsDirty(boolean settingsDirty) {
        this.settingsDirty = settingsDirty;
    }
}
