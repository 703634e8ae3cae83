/*
 * Holds a version of three numbers plus optional prerelease and build tags, parsed from text by
 * VERSION_PATTERN and ordered by one packed integer. parse turns a missing minor or patch into
 * zero and a missing tag into an empty string, so toString always prints three numbers, and equals
 * covers all five fields.
 */
package app.intents;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version implements Comparable<Version> {

	public static final Version ZERO = new Version(0, 0, 0, "", "");

	/**
	 * Group 2 is major, groups 3 and 4 are the optional minor and patch, group 5 is the text after
	 * '-' and group 6 the text after '+'; matches() requires the whole input to fit.
	 */
	public static final Pattern VERSION_PATTERN = Pattern.compile("((\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?)(?:-([0-9A-Za-z.-]+))?(?:\\+([0-9A-Za-z.-]+))?");

	public final int major;
	public final int minor;
	public final int patch;
	public final String prerelease;
	public final String build;
	public final int versionCoded;

	public Version(final int major, final int minor, final int patch, final String prerelease, final String build) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.prerelease = prerelease;
		this.build = build;
		// Packs the numbers as major*1000000 + minor*1000 + patch, so 1.2.3 gives 1002003; minor
		// and patch stay distinct only while each is below 1000.
		this.versionCoded = major * 1000000 + minor * 1000 + patch;
	}

	public static Version parse(final CharSequence version) throws ParseException {
		final Matcher matcher = VERSION_PATTERN.matcher(version);
		if (!matcher.matches()) {
			// The error offset is the end of the matcher region, which is the input length here.
			throw new ParseException(String.valueOf(version), matcher.regionEnd());
		}
		final int major = Integer.parseInt(matcher.group(2));
		final String minor = matcher.group(3);
		final String patch = matcher.group(4);
		final String prerelease = matcher.group(5);
		final String build = matcher.group(6);
		// For "1.4-rc.1", minor is 4, patch defaults to 0, prerelease is "rc.1" and build is "".
		return new Version(major, Integer.parseInt(
				minor == null ? "0" : minor), Integer.parseInt(
				patch == null ? "0" : patch), prerelease == null ? "" : prerelease,
				build == null ? "" : build);
	}

	/**
	 * Only versionCoded is compared, so 1.2.3-beta and 1.2.3+7 order as equal even though equals
	 * tells them apart.
	 */
	public int compareVersion(final Version version) {

		if (this.versionCoded < version.versionCoded) {
			return -1;
		}
		return this.versionCoded == version.versionCoded ? 0 : 1;
	}

	@Override
	public int compareTo(final Version o) {
		return compareVersion(o);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final Version version = (Version) o;

		return major == version.major && minor == version.minor && patch == version.patch
				&& (prerelease != null ? prerelease.equals(version.prerelease) : version.prerelease == null)
				&& (build != null ? build.equals(version.build) : version.build == null);

	}

	@Override
	public int hashCode() {
		int result = major;
		result = 31 * result + minor;
		result = 31 * result + patch;
		result = 31 * result + (prerelease != null ? prerelease.hashCode() : 0);
		result = 31 * result + (build != null ? build.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(major).append('.').append(minor).append('.').append(patch);

		if (!prerelease.isEmpty()) {
			builder.append('-').append(prerelease);
		}

		if (!build.isEmpty()) {
			builder.append('+').append(build);
		}
		return builder.toString();
	}
}
