/*
 * Derives threat types from verdict names by case-insensitive prefix and substring checks.
 * mapSuspiciousType looks past a fixed heuristic prefix for keywords. classifyThreat maps a name
 * to None, Adware, Riskware, TrojanBanker or Malware, and raises potentially unwanted threats to
 * Riskware.
 */
package app.antivirus3;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatType;

import java.util.Locale;

import app.strings.StringUtils2;

public abstract class ThreatClassifier {
	/**
	 * This array runs parallel to suspiciousThreatTypes: keyword i yields type i, and earlier
	 * keywords are tried first.
	 */
	public static final String[] suspiciousKeywords = new String[]{"sms", "screenshot", "receive_sms", "read_sms", "write_sms", "send_sms", "device_admin", "rooter.a.silent", "data_sms_received"};
	public static final SuspiciousThreatType[] suspiciousThreatTypes = new SuspiciousThreatType[]{SuspiciousThreatType.BankSms, SuspiciousThreatType.ScreenCapture, SuspiciousThreatType.ReceiveSms, SuspiciousThreatType.ReadSms, SuspiciousThreatType.WriteSms, SuspiciousThreatType.SendSms, SuspiciousThreatType.DeviceAdmin, SuspiciousThreatType.CanRootDevice, SuspiciousThreatType.ReceiveSmsSamePort};

	public static SuspiciousThreatType mapSuspiciousType(String threatName) {
		if (threatName != null) {
			String lowercasedName = threatName.toLowerCase(Locale.US);
			// The prefix may occur anywhere in the name, and 25 is its length. For example,
			// "HEUR:SafeMoney.AndroidOS.Screenshot.a" gives suffix "screenshot.a" and
			// ScreenCapture.
			int offset = lowercasedName.indexOf("heur:safemoney.androidos.");
			if (offset >= 0) {
				// skip the prefix itself
				offset += 25;
				if (lowercasedName.length() > offset) {
					String suffix = lowercasedName.substring(offset);
					for (int i = 0; i < 9; i++) {
						String keyword = suspiciousKeywords[i];
						if (suffix.length() >= keyword.length() && suffix.substring(0, keyword.length()).equals(keyword)) {
							return suspiciousThreatTypes[i];
						}
					}
					// This check uses the original-case name, so only an uppercase "BC" right
					// after the prefix gives BankCredential.
					if (threatName.substring(offset).startsWith("BC")) {
						return SuspiciousThreatType.BankCredential;
					}
				}
			}
		}
		return null;
	}

	public static ThreatType classifyThreat(DetectedThreat threat) {
		ThreatType verdict = classifyThreat(threat.getVirusName());
		// Every verdict other than Adware or Riskware, including None and TrojanBanker, becomes
		// Riskware when the threat is flagged potentially unwanted.
		if (threat.isPotentiallyUnwanted && verdict != ThreatType.Adware && verdict != ThreatType.Riskware) {
			verdict = ThreatType.Riskware;
		}
		return verdict;
	}

	/** The threat type that a verdict name gives. */
	public static ThreatType classifyThreat(String virusName) {
		ThreatType verdict;
		if (StringUtils2.isNullOrEmpty(virusName)) {
			verdict = ThreatType.None;
		} else {
			String lowercasedName = virusName.toLowerCase(Locale.US);
			// The "not-a-virus:" prefix wins over everything else. "not-a-virus:HEUR:AdWare.x" is
			// Adware, while "HEUR:Trojan-Banker.AndroidOS.y" is TrojanBanker and any other
			// non-empty name is Malware.
			if (lowercasedName.startsWith("not-a-virus:")) {
				String subStr = lowercasedName.substring(12);
				if (subStr.contains("adware.")) {
					verdict = ThreatType.Adware;
				} else {
					verdict = ThreatType.Riskware;
				}
			} else if (lowercasedName.contains("trojan-banker.")) {
				verdict = ThreatType.TrojanBanker;
			} else {
				verdict = ThreatType.Malware;
			}
		}
		return verdict;
	}
}
