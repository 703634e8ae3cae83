/*
 * Turns each remote scan event into a threat record, hands it to an AvEventsObserver, and writes
 * the observer's int result back as the reply. The kind of record depends on whether a package
 * name was given. The scanMode bits decide whether the record is marked as a failed cloud check.
 */
package com.norsavia.antivirus.impl;

import app.antivirus3.ThreatClassifier;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.remoting.IDispatcher;
import com.norsavia.remoting.IParamsReader;
import com.norsavia.remoting.IParamsWriter;

final class ScannerDispatcher implements IDispatcher {

    private final AvEventsObserver mCallback;

    private final String mPackageName;
    private final int mScanMode;

    /**
     * Passes a null package name, so events produce plain ThreatInfoImpl records.
     */
    public ScannerDispatcher(final AvEventsObserver cb, final int param) {
        this(cb, null, param);
    }

    public ScannerDispatcher(final AvEventsObserver callback, final String packageName, final int scanMode) {
        mCallback = callback;
        mPackageName = packageName;
        mScanMode = scanMode;
    }

    private static ThreatType getThreatType(final int eventType, final String virusName) {
        ThreatType type = ThreatType.None;

        // Only event types 1 and 3 are classified by threat name; every other event type gets
        // ThreatType.None.
        if (eventType == 1 || eventType == 3) {
            type = ThreatClassifier.classifyThreat(virusName);
        }
        return type;
    }

    @Override
    public void handleEvent(final IParamsReader request, final IParamsWriter response) {
        // Six fields are read in fixed wire order: event type, object type, path, threat name,
        // status, then name.
        final int eventType = request.getInt();
        final int objectType = request.getInt();
        final String objectPath = request.getString();
        final String threatName = request.getString();
        final int objectStatus = request.getInt();
        String objectName = request.getString();

        // An empty object name falls back to the path.
        if (StringUtils.isEmpty(objectName)) {
            objectName = objectPath;
        }

        final ThreatType threatType = getThreatType(eventType, threatName);
        final ThreatInfoImpl threatInfo;
        // A status of -77 marks a cloud detection.
        final boolean isCloudDetection = objectStatus == -77;
        if (mPackageName == null) {
            threatInfo = new ThreatInfoImpl(threatName, objectName, objectPath, isCloudDetection);
        } else {
            threatInfo = new ApplicationThreatInfoImpl(threatName, objectName, objectPath, mPackageName, isCloudDetection);
        }

        // Marked as a failed cloud check only when neither 0x200 nor 0x400 is set: scanMode 0x100
        // is marked, while 0x200 or 0x600 is not.
        if ((mScanMode & 0x200) == 0 && (mScanMode & 0x400) == 0) {
            threatInfo.setCloudCheckFailed();
        }

        final int result = mCallback.HandleEvent(eventType, objectType, threatInfo, threatType, objectStatus);

        response.putInt(result);
    }
}
