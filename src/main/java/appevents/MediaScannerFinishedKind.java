package appevents;

import app.packages.PackageChangeKind;

/**
 * A system event reported with the package events: the media scanner finished a pass over storage.
 */
public final class MediaScannerFinishedKind extends PackageChangeKind {
    public static final MediaScannerFinishedKind INSTANCE = new MediaScannerFinishedKind();

    private MediaScannerFinishedKind() {
        super("MediaScannerFinished");
    }
}
