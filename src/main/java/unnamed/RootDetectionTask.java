/*
 * Checks once per run whether the device is rooted and stores the answer on the controller. It
 * then applies the controller's rooted or not-rooted handling to the applications-control
 * settings. A RootStateEvent is published only when the answer differs from the one last
 * published, which the reported field tracks. While the controller stays enabled, the next run is
 * posted one minute later on the controller's handler.
 */
package unnamed;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.RootDetector;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.rootdetector.RootDetectorController;
import com.evvania.rootdetector.RootDetectorController$RootStateEvent;

/**
 * Periodic root detection task.
 */
public final class RootDetectionTask implements Runnable {
    private RootDetectorController owner;

    /**
     * Whether a rooted state was last reported.
     */
    private boolean reported;

    private RootDetectionTask(RootDetectorController rootDetectorController) {
        super();
        this.owner = rootDetectorController;
    }

    /**
     * Constructor.
     */
    public RootDetectionTask(RootDetectorController rootDetectorController, AppUtils unusedPointer) {
        this(rootDetectorController);
    }

    @Override
    public final void run() {
        ApplicationsControlSettings applicationsControlSettings;
        applicationsControlSettings = (ApplicationsControlSettings) Settings2.instance.getSection(13);
        try {
            RootDetectorController.setDetecting(this.owner, RootDetector.getInstance().isRoot());
        } catch (SdkLicenseViolationException e) {
            // A license violation from the detector is rethrown unchecked, which ends this run
            // before the reschedule step, so no further run is posted.
            throw new IllegalStateException(e);
        }
        if (RootDetectorController.isDetecting(this.owner)) {
            RootDetectorController.onRootDetected(this.owner, applicationsControlSettings);
            // reported starts out false, so a first run on an unrooted device publishes no event.
            if (!this.reported) {
                AppContext.getComponents().publish(new RootDetectorController$RootStateEvent(true));
                this.reported = true;
            }
        } else {
            RootDetectorController.onRootNotDetected(this.owner, applicationsControlSettings);
            if (this.reported) {
                AppContext.getComponents().publish(new RootDetectorController$RootStateEvent(false));
                this.reported = false;
            }
        }
        if (this.owner.isEnabled()) {
            // The delay is 60000 ms; posting the controller's stored detect task is what keeps the
            // chain of runs going.
            RootDetectorController.getHandler(this.owner).postDelayed(RootDetectorController.getDetectTask(this.owner), 60000L);
        }
    }
}
