package app.antitheft.mugshot;

/**
 * The screen that takes the anti-theft photo. It is told when taking the photo failed and closes
 * when the photo is taken.
 */
public interface CaptureHost {
    void handlePhotoError(Exception error);

    void finish();
}
