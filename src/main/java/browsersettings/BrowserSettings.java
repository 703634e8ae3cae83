package browsersettings;

/**
 * Settings of the digest calculators that a signer or verifier builds: where their message
 * digests come from.
 */
public final class BrowserSettings {
    /** Creates the message digest for an algorithm identifier. */
    public final Object digestProvider;

    public BrowserSettings(Object digestProvider) {
        this.digestProvider = digestProvider;
    }
}
