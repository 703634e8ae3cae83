/*
 * Parses a dotted version string into four integer parts and compares them, part by part, against
 * a threshold.
 */
package storage3;

public final class Version {
	public final String text;
	public final int major;
	public final int minor;
	public final int patch;
	public final int build;

	public Version(String text) {
		this.text = text;
		final String[] split = text.split("\\.");
		this.major = parsePart(split, 0);
		int rawMinor = parsePart(split, 1);
		// Minor values 101 to 109 are reduced by 100, so "5.105.2" gives minor 5. The values 100
		// and 110 are kept as they are.
		if (rawMinor > 100 && rawMinor < 110) {
			rawMinor -= 100;
		}
		this.minor = rawMinor;
		this.patch = parsePart(split, 2);
		this.build = parsePart(split, 3);
	}

	/**
	 * A missing or non-numeric part counts as 0, so "3.x" parses as 3.0.0.0.
	 */
	public static int parsePart(String[] split, int i) {
		try {
			return split.length > i ? Integer.parseInt(split[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final boolean isAtLeast(int verMjr, int verMnr, int verPch, int verBld) {
		if (this.major > verMjr) {
			return true;
		}
		if ((this.major == verMjr && this.minor > verMnr) || ((this.major == verMjr && this.minor == verMnr && this.patch > verPch) || (this.major == verMjr && this.minor == verMnr && this.patch == verPch && this.build >= verBld))) {
			return true;
		}
		return false;
	}

	@Override
	public final String toString() {
		return this.text;
	}
}
