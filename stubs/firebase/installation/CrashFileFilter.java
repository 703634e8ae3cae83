// Stand-in for a part of Firebase Crashlytics (firebase-crashlytics, served, but private there): the
// filter of the app exception marker files that Crashlytics keeps in its files folder.
package firebase.installation;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashFileFilter implements FilenameFilter {
    /** The name prefix of an app exception marker file. */
    public static final String MARKER_PREFIX = ".ae";

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(MARKER_PREFIX);
    }
}
