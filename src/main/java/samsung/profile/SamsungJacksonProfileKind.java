/*
 * Two shared instances, CONTAINER (id 0) and EXCHANGE (id 1), map a profile id to a profile name
 * string through v(). Id 0 yields the container exchange name, and any other id yields the plain
 * exchange name.
 */
package samsung.profile;

import com.fasterxml.jackson.annotation.I_2;

public final class SamsungJacksonProfileKind extends I_2 {
    public static final SamsungJacksonProfileKind CONTAINER = new SamsungJacksonProfileKind(0);
    public static final SamsungJacksonProfileKind EXCHANGE = new SamsungJacksonProfileKind(1);
    public final int profileId;

    public SamsungJacksonProfileKind(int id) {
        super(0);
        this.profileId = id;
    }

    @Override
    public final String v() {
        switch (this.profileId) {
            case 0:
                return "SamsungContainerExchangeProfile";
            default:
                return "SamsungExchangeProfile";
        }
    }
}
