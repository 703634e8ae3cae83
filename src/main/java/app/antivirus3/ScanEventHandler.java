/*
 * Decodes one scan event from a binary request, builds the matching threat object and classifies
 * it. It reports the threat to the active session and the scanner's listener, then writes back an
 * int result and an empty string. ScopeStorageDispatcher.handle calls handleEvent for every
 * request whose dispatcher code is not scope storage, so the stream is positioned just after that
 * code.
 */
package app.antivirus3;

import android.content.Context;

import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ObjectScanController;
import com.norsavia.antivirus.impl.ScanOrigin;

import app.detection.ResultSink;
import app.messaging.NotificationHelper;
import app.telemetry.ApplicationLock;
import app.threatinfo.ContentThreatInfo;
import app.threatinfo.FullThreatInfo;
import app.updater2.ByteBufferHandler;
import app.util4.AppUtils;
import app.strings.StringUtils2;

public final class ScanEventHandler extends ScopeStorageDispatcher {
	public final ObjectScanController scanner;
	public final String filePath;
	public final int flags;

	public ScanEventHandler(Context context, ObjectScanController scanner, String filePath, int flags, ScanOrigin origin) {
		super(context);

		this.scanner = scanner;
		this.filePath = filePath;
		this.flags = flags;
	}

	@Override
	public final void handleEvent(ByteBufferHandler reader, NotificationHelper writer) {
		// Fields are read in a fixed wire order. The byte array is present only when the content
		// flag is set.
		int type = reader.readInt();
		int errorCode = reader.readInt();
		String filePath = reader.readPaddedString();
		String objectPath = reader.readPaddedString();
		// This value is read and discarded; skipping the read would shift every later field.
		reader.hasNonZeroInt();
		String threatName = reader.readPaddedString();
		String threatCategories = reader.readPaddedString();
		int modificationResult = reader.readInt();
		int modifiedObjectsCount = reader.readInt();
		int severity = reader.readInt();
		boolean trusted = reader.hasNonZeroInt();
		boolean localThreat = reader.hasNonZeroInt();
		boolean content = reader.hasNonZeroInt();

		byte[] buffer = null;
		if (content) {
			buffer = reader.readByteArrayPadded();
		}

		if (StringUtils2.isNullOrEmpty(objectPath)) {
			objectPath = filePath;
		}
		boolean inArchive = modificationResult == -77;
		DetectedThreat threat = null;
		// The handler's own filePath chooses between the plain and the application-bound threat
		// classes, and the content flag decides whether the byte buffer is kept.
		if (this.filePath == null) {
			if (content) {
				threat = new ContentThreatInfo(threatName, threatCategories, objectPath, filePath, inArchive, modifiedObjectsCount, severity, modificationResult, trusted, localThreat, buffer);
			} else {
				threat = new DetectedThreat(threatName, threatCategories, objectPath, filePath, inArchive, severity, modificationResult, trusted, localThreat);
			}
		} else {
			if (content) {
				threat = new FullThreatInfo(threatName, threatCategories, objectPath, filePath, this.filePath, inArchive, modifiedObjectsCount, severity, modificationResult, trusted, localThreat, buffer);
			} else {
				threat = new ApplicationThreat(threatName, threatCategories, objectPath, filePath, this.filePath, inArchive, modifiedObjectsCount, severity, modificationResult, trusted, localThreat);
			}
		}
		// Detection events of type 1 or 3 with an incomplete threat get reply 0 at once, skipping
		// classification, the session and the listener.
		if ((type == 1 || type == 3) && AppUtils.isIncomplete(threat)) {
			writer.writeInt(0); // response
			writer.writeString("");
			return;
		}

		ThreatType threatType = ThreatType.None;
		if (type == 1 || type == 3) {
			threatType = ThreatClassifier.classifyThreat(threat);
		}
		// The cloud check is marked failed unless flag bit 512 or 1024 is set. For example, flags
		// 1024 leaves it false, while flags 0 sets it.
		if ((this.flags & 512) == 0 && (this.flags & 1024) == 0) {
			threat.cloudCheckFailed = true;
		}

		ApplicationLock session = scanner.activeSession;
		if (session != null) {
			session.onThreatEvent(threat, null, type, errorCode);
		}

		int result;
		// Types 12 to 15 always answer 0 without consulting the listener.
		if (type == 13 || type == 12 || type == 14 || type == 15) {
			result = 0;
		} else {
			ResultSink listener = scanner.listener;
			int modifiedErrorCode = errorCode;
			if (listener != null) {
				// type and errorCode index the scanner tables directly, so values outside their
				// bounds throw. A table entry of -1 is rejected explicitly.
				int[] codes = ObjectScanController.SCAN_MODE_TABLE[type];
				int eventCode = codes[0];
				if (eventCode == -1) {
					throw new RuntimeException("Unsupported event code");
				}
				if (codes[1] == 1) {
					int resultCode = ObjectScanController.STATUS_CODE_MAP[errorCode];
					if (resultCode == -1) {
						throw new RuntimeException("Unsupported result code");
					}
					modifiedErrorCode = resultCode;
				}

				result = listener.onScanEvent(eventCode, modifiedErrorCode, threat, threatType);
			} else {
				result = 0;
			}
			// Any listener answer other than 0, 1 or 2 is reduced to 0, so the reply is always one
			// of those three.
			if (result != 0) {
				if (result != 1 && result != 2) {
					result = 0;
				}
			}
		}

		writer.writeInt(result);
		writer.writeString("");
	}
}
