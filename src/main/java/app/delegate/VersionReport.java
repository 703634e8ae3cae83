package app.delegate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Collection of {@link LibraryVersion} that knows how to describe itself
 * including nested delegates.
 */
public final class VersionReport {
    /**
     * Joined once in the constructor, so later changes to the passed set are not reflected.
     */
    public final String versions;
    public final DelegateHolder store;

    /**
     * @param versions non-null set of library versions
     * @param store non-null holder of delegates
     */
    public VersionReport(Set versions, DelegateHolder store) {
        this.versions = joinVersions(versions);
        this.store = store;
    }

    /**
     * Describes the library versions, followed by the versions of the holder's delegates if it has any.
     *
     * @return Human-readable string describing given instance.
     */
    public final String describe() {
        DelegateHolder holder = store;
        Set snapshot;
        // The lock is the delegate set itself, so code that changes it must synchronize on the
        // same object.
        synchronized ((HashSet) holder.delegates) {
            snapshot = Collections.unmodifiableSet((HashSet) holder.delegates);
        }
        // Without delegates only the own versions are returned, with no trailing space.
        if (snapshot.isEmpty()) {
            return versions;
        }
        return versions + " " + joinVersions(holder.getVersions());
    }

    /**
     * Joins set of versions:
     * <pre>
     *  joinVersions([ { name = "app", version = "1.0" } ]) = "app/1.0"
     *  joinVersions([ { name = "app", version = "1.0" }, { name = "lib", version = "2.3" } ]) = "app/1.0 lib/2.3"
     * </pre>
     *
     * @param versions set to be joined
     * @return joined coordinates
     */
    public static String joinVersions(Set versions) {
        Iterator i = versions.iterator();
        LibraryVersion i$LibraryVersion;
        StringBuilder builder = new StringBuilder();

        // Spaces go only between entries, so an empty set gives an empty string. Order follows the
        // set's iterator.
        while (i.hasNext()) {
            i$LibraryVersion = (LibraryVersion)i.next();

            builder.append(i$LibraryVersion.libraryName);
            builder.append('/');
            builder.append(i$LibraryVersion.version);

            if (i.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }
}
