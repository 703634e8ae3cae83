package T7;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;

/**
 * One section of the Samsung MDM settings (APN, Exchange, VPN, firewall, ...), applied through the
 * device's enterprise policies.
 */
public abstract class MdmConfigurator {
    public final Context context;

    public MdmConfigurator(Context context) {
        this.context = context;
    }

    /**
     * Fetches again the policy objects that depend on the Knox container.
     */
    public abstract void initialize();

    /**
     * Applies this configurator's section of the settings; false when it could not be applied.
     */
    public abstract boolean applySettings(MdmSettings mdmSettings);

    public abstract int getSettingsLimit();

    public abstract MdmSectionSettingsType getSectionType();

    /**
     * A new Knox container brings its own policies, so they are fetched again.
     */
    public void onContainerCreated() {
        initialize();
    }
}
