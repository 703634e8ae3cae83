package app.install;

import android.os.Environment;

import app.certs.ProtocolVersion;
import app.dispatch2.SharedStateHolder;
import app.fenvoro.DispatchTask;
import app.logging.LogMetadata;

import config.ConfigSource;

import config2.ConfigData;
import config2.ConfigParser;

import org.json.JSONObject;

import java.io.File;

/**
 * Reads version 3 of the remote settings JSON. The kind passed at construction tells the holders
 * that receive this object which role it plays for them.
 */
public class V3SettingsTransform implements ConfigParser {
    static final int DEFAULT_CACHE_DURATION_SECONDS = 3600;

    /** The hardware-id component refreshed by {@link #apply()}; set once that component exists. */
    private static volatile SharedStateHolder hardwareIds;

    public final int kind;

    public V3SettingsTransform(int kind, byte flags) {
        this.kind = kind;
    }

    /**
     * Missing values take their defaults: one hour of cache, 8 custom exception events and 4
     * complete sessions, report collection on, ANR and build id collection off.
     */
    @Override
    public ConfigData parse(ConfigSource source, JSONObject json) {
        int cacheDuration = json.optInt("cache_duration", DEFAULT_CACHE_DURATION_SECONDS);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStep = json.optInt("on_demand_backoff_step_duration_seconds", 60);

        JSONObject session = json.optJSONObject("session");
        if (session == null) {
            session = new JSONObject();
        }
        ProtocolVersion sessionData = new ProtocolVersion(
                session.optInt("max_custom_exception_events", 8),
                session.optInt("max_complete_sessions_count", 4));

        JSONObject features = json.optJSONObject("features");
        if (features == null) {
            features = new JSONObject();
        }
        LogMetadata featureFlags = new LogMetadata(
                features.optBoolean("collect_reports", true),
                features.optBoolean("collect_anrs", false),
                features.optBoolean("collect_build_ids", false));

        long expiresAt = json.has("expires_at")
                ? json.optLong("expires_at")
                : System.currentTimeMillis() + cacheDuration * 1000L;
        return new ConfigData(expiresAt, sessionData, featureFlags, uploadRate, backoffBase, backoffStep);
    }

    public static void setHardwareIdHolder(SharedStateHolder holder) {
        hardwareIds = holder;
    }

    /**
     * The hardware id job: collects the device's hardware ids again and stores those that
     * changed. Does nothing until the hardware-id component is set.
     */
    public static void apply() {
        SharedStateHolder holder = hardwareIds;
        if (holder != null) {
            new DispatchTask(holder, 18).run();
        }
    }

    /**
     * Where root certificates are copied for the user to install from the system settings: a
     * folder in the shared Downloads directory, which the settings' file picker can open.
     */
    public static File getCertificatesDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Certificates");
    }
}
