package com.norsavia.settings;

import ksn.discovery.ContentInfoBuilder;
import app.license.LicenseLevels;
import app.logging.VersionedRecord;
import app.persistence.SerializerCallback;

import com.norsavia.updater.impl.ComponentType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide settings; {@link #init(SerializerCallback)} has to be called before {@link #getInstance()}.
 */
public final class Settings2 implements SettingsHolder {

    public volatile long mFeatureUsageStatLastSendDate = 0;


    public volatile byte[] crashInfoBytes;

	public volatile boolean dirty;
	/** Set by callers that name the flag this way; it asks flush to save just as dirty does. */
	public volatile boolean changed;

	public volatile long expirationTime;
	public volatile boolean autoUpdate = true;
	public volatile boolean autoScan = true;

	public volatile byte[] tokenBlob;

	public volatile long pendingSince;
	public volatile byte[] pendingDataBlob;
	public volatile int pendingCount;

	public volatile long lastSyncTime;
	public volatile int syncRetryCount;
	public volatile int errorCount;
	public volatile int retryLimit;
	public volatile int retryCount;

    /**
     * Set once by init and never cleared.
     */
    public static volatile Settings2 mInstance = null;

    public static Settings2 getInstance() {
		if (mInstance != null) {
			return mInstance;
		} else {
			throw new IllegalStateException("init should be called before getSettings()");
		}
	}

	public static void init(final SerializerCallback storage)
	{
		// Double-checked locking. The volatile field makes the fully built instance visible to
		// other threads. Later calls ignore their storage argument.
		if (mInstance == null) {
			synchronized (Settings2.class) {
				if (mInstance == null) {
					mInstance = new Settings2(storage);
				}
			}
		}
	}

    public volatile String statusText = "";

    public final SerializerCallback storage;


    public volatile byte[] extraDataBlob;
    public volatile byte[] configBlob;

	public volatile long quotaUsed;
	public volatile long quotaLimit;
	public volatile long firstSeenTime;
	public volatile long lastSeenTime;

    public volatile long firstRunTime;
	public volatile boolean licenseValid;
	public volatile boolean premiumEnabled;

	public volatile boolean trackingEnabled;
	public volatile boolean notifyEnabled;
	public volatile int sessionCount;

	public volatile boolean offlineMode;

    public volatile boolean uploadEnabled;
	public volatile long quotaBytes;
	public volatile long lastScanTime;
	public volatile long lastCheckTime;

    public volatile long lastUpdateTime = -1L;
	public volatile long bootTime;
	public volatile long nextSyncTime;
	public volatile long lastUploadTime = -1L;

	public volatile long startCount;
	public volatile boolean reportEnabled;
	public volatile boolean firstLaunchDone;
	/** Whether the quarantine store was created, and whether the engine reports it active. */
	public volatile boolean quarantineCreated;
	public volatile boolean quarantineActive;

	public volatile String installerId;

    public volatile Map longCache = new HashMap<>();
	public volatile boolean debugEnabled;

	public final VersionedRecord lock;

    public volatile Map stringCache = new HashMap<>();
    public volatile int defaultLevel = LicenseLevels.allLevels.get(0);
	public volatile long installTime;

	public volatile String regionCode;
	public volatile String localeName;

    public volatile int syncInterval;

    public volatile String deviceId;

    /** MD5 of the installation, 32 hex digits once known. */
    public volatile String md5Hash = "";
    public volatile boolean serviceEnabled;
    /** The last Wi-Fi statistics packet, serialized; null when none is kept. */
    public volatile byte[] statsPacketBytes;
    /** The KSN discovery segments last received, serialized; null when none are kept. */
    public volatile byte[] discoverySegments;

    /** Packages recorded for the next popularity report, as WlipsAppInfo writes them; null when none. */
    public volatile byte[] addedPackages;
    /** When HTTP quality metrics were last sent, in ms since the epoch; 0 when never. */
    public volatile long httpMetricsSyncPendingSince;
    /** When the hashed hardware id was last sent, in ms since the epoch; 0 when never. */
    public volatile long hardwareIdTime;

    /**
     * Built during field initialization, before the constructor assigns storage and lock, so it
     * receives a partly built object.
     */
    public final ContentInfoBuilder saveTask = new ContentInfoBuilder(this, 14);

	public Settings2(final SerializerCallback storage)
	{
		this.storage = storage;
        this.lock = new VersionedRecord();
        try {
            // A failed load is ignored, leaving the field initializer defaults.
            storage.load(saveTask);
        } catch (final IOException e) {
        }
	}

	/**
	 * Directory of one component type under the SDK root: Global is the root itself, the others
	 * are sub-directories named after the type, created on first use.
	 */
	public final File resolveComponentDir(final String rootPath, final ComponentType type)
	{
		final File root = new File(rootPath);
		if (type == ComponentType.Global) {
			return root;
		}
		final File dir = new File(root, type.getDirectoryName());
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Saves the settings if anything changed since the last save.
	 */
	public final synchronized void flush()
    {
		// Synchronized so concurrent flushes do not save twice. dirty is cleared before the
		// save and set again if it fails, so a failed save is retried on the next flush.
		if (dirty || changed) {
			dirty = false;
			changed = false;
			try {
				storage.save(saveTask);
			} catch (final IOException e) {
				dirty = true;
			}
		}
	}
}
