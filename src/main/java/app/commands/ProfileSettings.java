package app.commands;

/**
 * The product description sent with the application information: name, version, install time,
 * distinguished name, capabilities and control mode, with the optional update configurations
 * and device status.
 */
public final class ProfileSettings {
    public String label;
    public String category;
    public String summary;
    public String vendor;
    public String signature;
    public int priority;
    public int mode;
    public RootFilterItem primaryFilter;
    public RootFilterItem secondaryFilter;
    public LimitationInfo limitation;
}
