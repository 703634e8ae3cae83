package appevents;

import app.packages.PackageChangeKind;

/**
 * A system event reported with the package events: the removable storage was unmounted.
 */
public final class MediaUnmountedKind extends PackageChangeKind {
    public static final MediaUnmountedKind INSTANCE = new MediaUnmountedKind();

    private MediaUnmountedKind() {
        super("MediaUnmounted");
    }
}
