/*
 * Answers LicenseStatus by first waiting for the antivirus core to become enabled and then
 * checking either the license or the base storage. isReadyAfterWait calls
 * AntivirusImpl.getInstance, reads CoreUtils.enabled, and if the core is not ready polls up to six
 * more times ten seconds apart. A single call can therefore block the calling thread for about a
 * minute.
 */
package app.antivirus3;

import app.melviro.FileScanner;
import app.scheduler.CoreUtils;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.license.SdkLicenseViolationException;

import java.util.concurrent.TimeUnit;

/**
 * Checks whether the SDK license is active and the AV bases are loaded.
 *
 * <p>If the SDK is not ready yet, each check waits up to six times
 * {@link #RETRY_DELAY_MS} for it.
 */
public final class LicenseChecker implements LicenseStatus {
    public static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * If the thread is interrupted, the waiting stops and the flag is read one last time before
     * returning.
     */
    public static boolean isReadyAfterWait() {
        AntivirusImpl.getInstance();
        if (CoreUtils.enabled) {
            return true;
        }
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException ie) {
                break;
            }
            AntivirusImpl.getInstance();
            if (CoreUtils.enabled) {
                return true;
            }
        }
        AntivirusImpl.getInstance();
        return CoreUtils.enabled;
    }

    @Override
    public final boolean isLicensed() {
        // Returns true only if the core is ready, checkLicense throws no
        // SdkLicenseViolationException, and the FileScanner scan with false returns true.
        boolean ready = isReadyAfterWait();
        boolean licensed = false;
        if (ready) {
            try {
                com.norsavia.antivirus.impl.AntivirusImpl.checkLicense();
                licensed = new FileScanner().scan(false);
            } catch (SdkLicenseViolationException le) {
                // license invalid
            }
        }
        return licensed;
    }

    @Override
    public final boolean areBasesLoaded() {
        boolean ready = isReadyAfterWait();
        if (ready) {
            // If the storage is not initialized, reading basesInfo throws. The existing instance,
            // if there is one, is then asked to refresh its info and the read is tried once more,
            // giving false if it fails again.
            try {
                ready = BasesStorage.getInstance().basesInfo.available;
            } catch (NullPointerException | IllegalStateException notInitialized) {
                BasesStorage storage = BasesStorage.instance;
                if (storage != null) {
                    storage.updateBasesInfo();
                }
                ready = false;
                try {
                    ready = BasesStorage.getInstance().basesInfo.available;
                } catch (NullPointerException | IllegalStateException retryError) {
                    ready = false;
                }
            }
        }
        return ready;
    }
}
