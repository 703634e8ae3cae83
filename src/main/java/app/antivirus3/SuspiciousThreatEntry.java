/*
 * Pairs a detected threat with its suspicious-threat type; both fields are final references.
 */
package app.antivirus3;

import com.norsavia.antivirus.SuspiciousThreatType;

public final class SuspiciousThreatEntry {
	public final DetectedThreat threat;
	public final SuspiciousThreatType type;

	public SuspiciousThreatEntry(DetectedThreat threat, SuspiciousThreatType type) {
		this.threat = threat;
		this.type = type;
	}
}
