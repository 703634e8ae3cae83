package callbacks;

import com.evvania.endpoint.appcontrol.AppControlPolicy;
import com.evvania.kmsshared.settings.SettingsSubscriber;

/**
 * Applies the app control rules again whenever the watched setting (the list of controlled apps)
 * changes. The kind names the caller.
 */
public final class SettingsCallback implements SettingsSubscriber {
    public final AppControlPolicy enforcer;
    public final int kind;

    public SettingsCallback(AppControlPolicy enforcer, int kind) {
        this.enforcer = enforcer;
        this.kind = kind;
    }

    @Override
    public void settingChanged() {
        this.enforcer.updateAppLists();
    }
}
