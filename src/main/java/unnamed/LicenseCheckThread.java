package unnamed;

import com.evvania.kmsshared.KMSApplication;

final class LicenseCheckThread extends Thread {
    private LicenseController owner;

    LicenseCheckThread(LicenseController m) {
        this.owner = m;
    }

    /**
     * Runs an anti-theft sync pass off the caller's thread after the license settings are applied.
     * Needs a non-null facade.
     */
    @Override
    public final void run() {
        KMSApplication.getAntiThiefFacade().sync();
    }
}
