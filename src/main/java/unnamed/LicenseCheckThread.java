package unnamed;

import com.evvania.kmsshared.KMSApplication;

final class LicenseCheckThread extends Thread {
    private LicenseController owner;

    LicenseCheckThread(LicenseController m) {
        this.owner = m;
    }

    /**
     * Runs the anti-theft license check off the caller's thread. Needs a non-null facade.
     */
    @Override
    public final void run() {
        KMSApplication.getAntiThiefFacade().checkLicense();
    }
}
