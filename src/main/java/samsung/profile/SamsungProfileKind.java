/*
 * Provides two shared profile kinds, CONTAINER with id 0 and EXCHANGE with id 1. getProfileName
 * returns the container exchange name for 0 and the plain exchange name for every other id.
 */
package samsung.profile;

import convert.DurationConverter;

public final class SamsungProfileKind extends DurationConverter {
    public static final SamsungProfileKind CONTAINER = new SamsungProfileKind(0);
    public static final SamsungProfileKind EXCHANGE = new SamsungProfileKind(1);
    public final int profileId;

    public SamsungProfileKind(int id) {
        this.profileId = id;
    }

    @Override
    public final String getProfileName() {
        switch (this.profileId) {
            case 0:
                return "SamsungContainerExchangeProfile";
            default:
                return "SamsungExchangeProfile";
        }
    }
}
