package firewallsupport;

import dto.DtoDeserializer;

import unnamed.FirewallExclusionReader;

/**
 * The reader of firewall exclusions in the settings the administration server sends.
 */
public final class ExclusionReaders {
    /** Reads one exclusion: its package name, kept in lower case. */
    public static final DtoDeserializer exclusionReader =
            source -> FirewallExclusionReader.getInstance().read(source);

    private ExclusionReaders() {
    }
}
