/*
 * Holds two lists of APN profiles for an MDM section plugin and offers them as one ApnSettings
 * object. onEnable starts both lists empty, setProfiles replaces them only while the plugin
 * reports itself enabled, and getSettings builds the settings from whatever pair is current. The
 * getter and the setter synchronize on the plugin instance.
 */
package unnamed;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;

import java.util.ArrayList;
import java.util.List;

public class ApnPlugin extends MdmSectionPlugin {

    private static final String TAG = "MDMApn::" + ApnPlugin.class.getSimpleName();

    private List<ApnProfile> profiles, sections;

    public ApnPlugin() {
        super("com.dorrarex.components.mdm.apn.ApnPlugin");
    }

    @Override
    public final synchronized MdmSectionSettings getSettings() {
        // Returns null until both lists have been set, for example before onEnable has run, so
        // callers must handle a missing section.
        return profiles != null && sections != null
                ? new ApnSettings(profiles, sections)
                : null;
    }

    @Override
    public final void onEnable(PluginContext context) {
        super.onEnable(context);

        KLLog.debug(TAG, "enable(): ApnPlugin was enabled");

        profiles = new ArrayList<>();
        sections = new ArrayList<>();
    }

    @Override
    public final void onDisable(PluginContext context) {
        // Runs before super.onDisable, so the isEnabled check in setProfiles is made before the
        // superclass disable step.
        setProfiles(new ArrayList<>(), profiles);

        KLLog.debug(TAG, "disable(): ApnPlugin was disabled");

        super.onDisable(context);
    }

    public final synchronized void setProfiles(List<ApnProfile> profiles, List<ApnProfile> sections) {
        // While the plugin is disabled the call is ignored and the previous lists stay in place.
        if (isEnabled()) {
            this.profiles = profiles;
            this.sections = sections;
        }
    }
}
