package unnamed;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;

/**
 * Plugin that can handle settings from Mobile Device Management.
 */
public abstract class MdmSectionPlugin extends Plugin {

    /**
     * The name is the key registry lookups use, as listed in PLUGIN_NAMES.
     */
    public MdmSectionPlugin(String name) {
        super(name);
    }

    /**
     * Returns the section settings of this plugin.
     *
     * @return settings struct, or null if there are none.
     */
    abstract public MdmSectionSettings getSettings();

}
