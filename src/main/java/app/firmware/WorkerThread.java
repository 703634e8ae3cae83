/*
 * Runs one of several jobs chosen by which constructor built the thread: each constructor fixes
 * mode, and run switches on it. Mode 0 parks the thread in a wait loop. Mode 2 waits ten seconds
 * and then, if firmware statistics are allowed and the daily and quota gates pass, builds a
 * FirmwareStatistic from build properties, system settings and the license state, sends it, and
 * records the send time in Settings2. Mode 3 pulls expired AsyncTimeout entries under
 * AsyncTimeout.lock and fires them. Settings2.bootTime is the state shared across runs that limits
 * how often mode 2 reports.
 */
package app.firmware;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.dorrarex.components.statistics.firmware.FirmwareStatistic;
import com.dorrarex.components.statistics.firmware.FirmwareStatisticsSender;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.internal.cloudrequests.CloudStatisticType;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.norsavia.settings.Settings2;
import com.norsavia.updater.AvComponents;
import com.evvania.ksn.locator.ServiceLocator;

import app.antivirus3.LicenseChecker;
import app.antivirus3.LicenseStatus;
import app.delegate.DelegateHolder;
import app.io.AsyncTimeout;
import app.sdk.FilePopularityConfig;
import app.storage.AppComponentHelper;
import util.codec.CodecUtils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

public final class WorkerThread extends Thread {
    /**
     * Set only by the constructors: 0 for the ThreadGroup form, 1 for the Runnable form, 2 for the
     * no-argument form and 3 for the name-only form. Mode 1 has no case and so reaches default.
     */
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Idles at the lowest priority until interrupted.
                android.os.Process.setThreadPriority(19);

                synchronized (this) {
                    try {
                        while (true) {
                            // wait() needs the monitor taken by the synchronized block, or it
                            // throws IllegalMonitorStateException. Spurious wakeups loop straight
                            // back, so only an interrupt leaves the loop and ends the thread.
                            wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                return;
            case 2:
                try {
                    // An interrupt only cuts this ten-second delay short; the statistics check
                    // below still runs.
                    sleep(10000L);
                } catch (InterruptedException e) {
                }

                // Sends the firmware statistic at most once a day.
                if (CloudRequestsConfigurator.getInstance().isAllowed(CloudStatisticType.FIRMWARE)) {
                    Settings2 settings2 = Settings2.getInstance();
                    long bootTime = settings2.bootTime;
                    // Time elapsed since settings2.quotaLimit. With the default start period of 0,
                    // any quotaLimit earlier than now passes the check below.
                    long quotaTime = System.currentTimeMillis() - settings2.quotaLimit;
                    // A bootTime of 0 means no send has been recorded yet. Otherwise more than
                    // 86,400,000 ms must have passed: a send at time T blocks further sends until
                    // T plus one day plus 1 ms.
                    if (bootTime == 0 || (System.currentTimeMillis() - bootTime > TimeUnit.DAYS.toMillis(1))) {
                        if (quotaTime > (FilePopularityConfig.getInstance().settings.getLong("firmware_statistic_start_period", 0L))) {
                            if (DelegateHolder.instance == null) {
                                // An uninitialised DelegateHolder ends the thread with this exception
                                // before any statistic is built.
                                throw new IllegalStateException("Init was not called");
                            }
                            boolean bytesDecodedOnStart = false;
                            String decodedStrings;
                            try {
                                // If the delegate throws IllegalStateException, an empty component
                                // string is used instead.
                                decodedStrings = DelegateHolder.getInstance().getUpdaterComponentsAll();
                            } catch (IllegalStateException ignored) {
                                decodedStrings = "";
                            }
                            LicenseStatus baseStatus;
                            // LicenseChecker is used when the main component parsed from the
                            // string has a non-empty manifest name; otherwise AppComponentHelper
                            // is built with 25.
                            if (!AvComponents.getMainAvComponentFromComponentsString(decodedStrings).getManifestName().equals("")) {
                                baseStatus = new LicenseChecker();
                            } else {
                                baseStatus = new AppComponentHelper(25);
                            }


                            // isLicensed is queried only when the bases are loaded, so
                            // baseLicensed stays false otherwise.
                            bytesDecodedOnStart = baseStatus.areBasesLoaded();
                            boolean baseLicensed = false;
                            if (bytesDecodedOnStart) {
                                baseLicensed = baseStatus.isLicensed();
                            }

                            FirmwareStatistic statistic = new FirmwareStatistic();

                            statistic.mIsRooted = baseLicensed;
                            statistic.mIsBasesAvailable = bytesDecodedOnStart;

                            // UTF-8 is always supported by Java, so this catch is not expected to
                            // fire. If it did, every field after the failing call would stay
                            // unset, including the settings flags and the license.
                            try {
                                statistic.mDeviceName = Build.DEVICE.getBytes("UTF-8");
                                statistic.mDisplay = Build.DISPLAY.getBytes("UTF-8");
                                statistic.mFingerprint = Build.FINGERPRINT.getBytes("UTF-8");
                                statistic.mId = Build.ID.getBytes("UTF-8");
                                statistic.mManufacturer = Build.MANUFACTURER.getBytes("UTF-8");
                                statistic.mModel = Build.MODEL.getBytes("UTF-8");
                                statistic.mProduct = Build.PRODUCT.getBytes("UTF-8");
                                statistic.mType = Build.TYPE.getBytes("UTF-8");
                                statistic.mCodename = Build.VERSION.CODENAME.getBytes("UTF-8");
                                statistic.mIncremental = Build.VERSION.INCREMENTAL.getBytes("UTF-8");
                                statistic.mRelease = Build.VERSION.RELEASE.getBytes("UTF-8");

                                ContentResolver cr = NorsaViaImpl.getInstance().context.getContentResolver();
                                int sdk = Build.VERSION.SDK_INT;

                                // Up to API 26 the secure install_non_market_apps flag is read; on
                                // later releases third sources are reported as null.
                                if (sdk <= 26) {
                                    String nmaString = null;
                                    try {
                                        // Each settings read catches Throwable, so a missing or
                                        // refused setting leaves the string null instead of
                                        // aborting the statistic.
                                        nmaString = Settings.Secure.getString(cr, "install_non_market_apps");
                                    } catch (Throwable t) {
                                    }
                                    statistic.setThirdSources(CodecUtils.parseFlag(nmaString));
                                } else {
                                    statistic.setThirdSources(null);
                                }

                                String pvuString = null;
                                try {
                                    // From API 24 the global package_verifier_user_consent key is
                                    // read, and below that package_verifier_enable. Both feed the
                                    // same verifyapps field.
                                    if (sdk >= 24) {
                                        pvuString = Settings.Global.getString(cr, "package_verifier_user_consent");
                                    } else {
                                        pvuString = Settings.Global.getString(cr, "package_verifier_enable");
                                    }
                                } catch (Throwable t) {
                                }
                                statistic.setVerifyapps(CodecUtils.parseFlag(pvuString));

                                String pvuNewString = null;
                                try {
                                    // The same consent key is read again, this time from the
                                    // secure table, into a separate field.
                                    pvuNewString = Settings.Secure.getString(cr, "package_verifier_user_consent");
                                } catch (Throwable t) {
                                }
                                statistic.setVerifyappsNew(CodecUtils.parseFlag(pvuNewString));

                                String vvaString = null;
                                try {
                                    vvaString = Settings.Global.getString(cr, "verifier_verify_adb_installs");
                                } catch (Throwable t) {
                                }
                                statistic.setVerifyappsAdb(CodecUtils.parseFlag(vvaString));
                                com.norsavia.internal.LicenseType firmWareLicense = NorsaViaConfigurator.getFirmwareStatisticLicense();
                                statistic.setLicense(CodecUtils.toLicense(firmWareLicense));
                            } catch (UnsupportedEncodingException ignored) {
                            }

                            ServiceLocator serviceLocator = ServiceLocator.getInstance();
                            // Sending is attempted even when the encoding block above stopped
                            // early.
                            FirmwareStatisticsSender.send(statistic, serviceLocator.getNativePointer());

                            // The send time becomes the new bootTime, which is what the one-day
                            // gate measures on the next run.
                            bootTime = System.currentTimeMillis();
                            // dirty is raised only on a real change, while flush is called either
                            // way.
                            if (settings2.bootTime != bootTime) {
                                settings2.bootTime = bootTime;
                                settings2.dirty = true;
                            }
                            settings2.flush();
                        }
                    }
                }
                return;

            case 3:
                // Handles expired timeouts; exits once the queue head is reached.
                while (true) {
                    try {
                        // lock() is called before the inner try, so the finally block unlocks only
                        // a lock this thread actually holds.
                        AsyncTimeout.lock.lock();
                        AsyncTimeout t;

                        try {
                            // When awaitTimeout returns head itself, head is reset to null while
                            // the lock is still held, and the thread exits.
                            t = AsyncTimeout.awaitTimeout();
                            if (t == AsyncTimeout.head) {
                                AsyncTimeout.head = null;
                                return;
                            }
                        } finally {
                            AsyncTimeout.lock.unlock();
                        }

                        // timedOut runs after the unlock, so the callback never holds
                        // AsyncTimeout.lock. A null result simply loops again, and an
                        // InterruptedException is swallowed so the loop continues.
                        if (t != null) {
                            t.timedOut();
                        }
                    } catch (InterruptedException e) {
                    }
                }

            default:
                // Mode 1 ends here: Thread.run calls the Runnable given to the constructor.
                super.run();
        }
    }

    public WorkerThread() {
        super();
        this.mode = 2;
    }

    public WorkerThread(String name) {
        super(name);
        this.mode = 3;
    }

    public WorkerThread(Runnable r, String name) {
        super(r, name);
        this.mode = 1;
    }

    public WorkerThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 0;
    }
}
