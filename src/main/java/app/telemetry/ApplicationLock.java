package app.telemetry;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import app.antivirus3.DetectedThreat;
import app.callbacks.ScanListener;
import app.scanner.ScanEvent;
import lockscreen.OverlayWindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One class in three roles, picked by the constructor:
 * <ul>
 * <li>the overlay that locks a blocked application ({@link #ApplicationLock(Context, Object)});</li>
 * <li>the record of one scan session: counts of objects, statuses and threats per event type,
 * kept while {@link #active} ({@link #ApplicationLock(Context, Signature[], ScanListener, boolean)});</li>
 * <li>the parsed installer.ini that carries the administration server connection
 * ({@link #ApplicationLock()} then {@link #parse(String)}).</li>
 * </ul>
 */
public final class ApplicationLock {

    // Lock overlay.
    public Context context;
    public Object iconProvider;
    public OverlayWindowManager overlayWindowManager;
    public boolean shown;
    public View lockView;
    /** Runs when the lock is closed; also before an uninstall started from the lock. */
    public Object closeListener;

    // Scan session.
    public Signature[] signatures;
    public ScanListener scanListener;
    public volatile boolean active;
    public int objectCount;
    public int threatCount;
    public int applicationThreatCount;
    public final Map<Integer, Integer> statusCounts = new LinkedHashMap<>();

    // installer.ini.
    public Object group;
    public Object host;
    public Object port;
    public boolean noEmail;
    public Object certificateHash;

    public ApplicationLock() {
    }

    public ApplicationLock(Context context, Object iconProvider) {
        this.context = context;
        this.iconProvider = iconProvider;
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        this.overlayWindowManager = new OverlayWindowManager(windowType, context);
    }

    public ApplicationLock(Context context, Signature[] signatures, ScanListener scanListener, boolean active) {
        this.context = context;
        this.signatures = signatures;
        this.scanListener = scanListener;
        this.active = active;
    }

    /**
     * Records one event of a multi-threaded scan. Threats are counted for event types 1, 3 and 12;
     * the status code of every event is counted.
     */
    public synchronized void onScanEvent(DetectedThreat threat, ScanEvent event, int eventType, int statusCode) {
        if (!this.active) {
            return;
        }
        if (eventType == 0) {
            this.objectCount++;
        }
        Integer count = this.statusCounts.get(statusCode);
        this.statusCounts.put(statusCode, count == null ? 1 : count + 1);
        if (threat != null && (eventType == 1 || eventType == 3 || eventType == 12)) {
            this.threatCount++;
            if (threat.isApplication()) {
                this.applicationThreatCount++;
            }
        }
    }

    /** Records one event of an object scan; same rules as {@link #onScanEvent}. */
    public void onThreatEvent(DetectedThreat threat, ScanEvent event, int eventType, int statusCode) {
        onScanEvent(threat, event, eventType, statusCode);
    }

    /**
     * Reads installer.ini: "key=value" lines, sections and ';' or '#' comments ignored. Keys are
     * Server (or Host), Port, Group, NoEmail and CertificateHash, in any case.
     *
     * @return 0 when read, 1 when the port is not a number, 2 when the text can't be read
     */
    public int parse(String text) {
        if (text == null) {
            return 2;
        }
        try (BufferedReader reader = new BufferedReader(new StringReader(text))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#") || line.startsWith("[")) {
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                switch (key) {
                    case "server":
                    case "host":
                        this.host = value;
                        break;
                    case "port":
                        try {
                            this.port = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            return 1;
                        }
                        break;
                    case "group":
                        this.group = value;
                        break;
                    case "noemail":
                        this.noEmail = "1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
                        break;
                    case "certificatehash":
                        this.certificateHash = value.isEmpty() ? null : value;
                        break;
                    default:
                        break;
                }
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
