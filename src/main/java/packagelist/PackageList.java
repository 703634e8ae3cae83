package packagelist;

import java.util.HashSet;
import java.util.Set;

/**
 * The names of the packages kept for one package state. {@link #dirty} is set when the set
 * changed since it was last written, so that an unchanged list is not written again.
 */
public final class PackageList {
    public final Set<String> packages = new HashSet<>();
    public boolean dirty;
}
