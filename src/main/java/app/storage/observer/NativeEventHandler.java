/*
 * Decodes messages from the remote monitor and passes them to a listener. With the no-argument
 * constructor (kind 0) it reads a callback type, an id, a path and an object name; type 1 becomes
 * a DetectedThreat sent to notifyThreatDetected, and type 2 drives state-lock handling on the
 * AntivirusImpl target. With a TelemetryListener (kind 1) it reads a type index, a long value and
 * a flag, and forwards them as one telemetry event.
 */
package app.storage.observer;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.internal.antivirus.TelemetryListener;
import com.norsavia.internal.antivirus.TelemetryType;

import app.updater2.ByteBufferHandler;
import app.messaging.NotificationHelper;
import app.remote.RequestHandler;
import app.strings.StringUtils2;
import app.util4.AppUtils;

import app.antivirus3.DetectedThreat;

/**
 * RTP monitor callback handler, registered as a remote notification stub.
 * Receives detections and state changes, or telemetry events.
 */
public final class NativeEventHandler implements RequestHandler {

    public final int kind;
    /**
     * For kind 0 this is assigned after construction (FileMonitor sets its callback handler); it
     * is cast to the listener type that matches kind.
     */
    public Object target;

    public NativeEventHandler() {
        this.kind = 0;
    }

    @Override
    public final void handle(ByteBufferHandler input, NotificationHelper response) {
        switch (this.kind) {
            default: {
                // Fields are read in the order the sender wrote them; an index outside
                // TelemetryType's range drops the event, a negative byte for example.
                byte typeIndex = input.readByte();
                long value = input.readLong();
                boolean hasPayload = input.hasNonZeroInt();
                TelemetryType[] values = TelemetryType.values();
                if (typeIndex < 0 || typeIndex >= values.length) {
                    return;
                }
                ((TelemetryListener) this.target).onTelemetryEvent(values[typeIndex], value, hasPayload);
                return;
            }
            case 0: {
                int callbackType = input.readInt();
                int callbackId = input.readInt();
                String path = input.readPaddedString();
                String objectName = input.readPaddedString();
                // When the object name is blank, the path is used for display.
                String displayPath = StringUtils2.isBlank(objectName) ? path : objectName;
                if (callbackType == 1) {
                    String threatName = input.readPaddedString();
                    String categories = input.readPaddedString();
                    int threatType = input.readInt();
                    // This int is read only to move past it to the two flags.
                    input.readInt();
                    boolean isContainer = input.hasNonZeroInt();
                    boolean scanError = input.hasNonZeroInt();
                    DetectedThreat objectInfo = new DetectedThreat(
                            threatName,
                            categories,
                            displayPath,
                            path,
                            false,
                            threatType,
                            -1,
                            isContainer,
                            scanError);
                    // A threat that AppUtils.isIncomplete rejects is dropped before the listener
                    // sees it.
                    if (AppUtils.isIncomplete(objectInfo)) {
                        return;
                    }
                    AntivirusImpl threatListener = (AntivirusImpl) ((MonitorInterface) this.target);
                    if (threatListener != null) {
                        threatListener.notifyThreatDetected(objectInfo);
                        return;
                    }
                    return;
                }
                if (callbackType != 2) {
                    return;
                }
                MonitorInterface monitorInterface = (MonitorInterface) this.target;
                if (monitorInterface != null) {
                    int event = callbackId;
                    // Id 1 calls awaitStateLockRelease; id 2 enters and leaves stateLock at once,
                    // so it waits until any current holder lets go; any other id is ignored.
                    if (event == 1) {
                        ((AntivirusImpl) monitorInterface).awaitStateLockRelease();
                        return;
                    } else if (event != 2) {
                        return;
                    } else {
                        AntivirusImpl antivirusImpl = (AntivirusImpl) monitorInterface;
                        synchronized (antivirusImpl.stateLock) {
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * kind 1 sends handle to its default, telemetry branch.
     */
    public NativeEventHandler(TelemetryListener listener) {
        this.kind = 1;
        this.target = listener;
    }
}
