package unnamed;

/**
 * Told by a controller when its periodic reporting has ended, so the owner may schedule it again.
 */
public interface ControllerCallback {
    void onScheduleFinished();
}
