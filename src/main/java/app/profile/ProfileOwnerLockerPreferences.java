package app.profile;

import java.io.File;

import storage3.Callback;

/**
 * Loads a native library from the package's own library folder. Without that folder on disk the
 * library is looked up on the system path instead. A library that can't be loaded throws
 * UnsatisfiedLinkError.
 */
public final class ProfileOwnerLockerPreferences implements Callback {
    public final String libDirectory;
    public final boolean hasLibDir;

    public ProfileOwnerLockerPreferences(String libDirectory, boolean hasLibDir) {
        this.libDirectory = libDirectory;
        this.hasLibDir = hasLibDir;
    }

    @Override
    public void report(String libraryName) {
        File library = new File(this.libDirectory, System.mapLibraryName(libraryName));
        if (this.hasLibDir || library.exists()) {
            System.load(library.getAbsolutePath());
        } else {
            System.loadLibrary(libraryName);
        }
    }
}
