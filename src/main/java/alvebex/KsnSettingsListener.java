/*
 * Forwards a settings change to its KsnServicesConfigurator as either the web-filter-only refresh
 * or the full refresh.
 */
package alvebex;

import com.evvania.kmsshared.settings.SettingsSubscriber;

public final class KsnSettingsListener implements SettingsSubscriber {
    // 0 — web filter services, any other value — all services
    public final KsnServicesConfigurator owner;
    /**
     * Set at construction: KsnServicesConfigurator passes 0 for anti-phishing settings and 1 for
     * general settings.
     */
    public final int kind;

    public KsnSettingsListener(KsnServicesConfigurator owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void settingChanged() {
        switch (kind) {
            case 0:
                owner.updateWebFilterServices();
                break;
            default:
                owner.updateEulaAndKpsnServices();
                break;
        }
    }
}
