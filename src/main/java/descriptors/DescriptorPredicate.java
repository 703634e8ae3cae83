package descriptors;

/**
 * How an anti-theft command is to be run. With ignoreSettings set, the command runs even where
 * its settings turn it off, as when the administrator sends it explicitly.
 */
public final class DescriptorPredicate {
    public boolean ignoreSettings;

    public void setIgnoreSettings(boolean ignoreSettings) {
        this.ignoreSettings = ignoreSettings;
    }
}
