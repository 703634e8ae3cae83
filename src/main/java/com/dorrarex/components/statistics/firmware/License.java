package com.dorrarex.components.statistics.firmware;

/**
 * The kind of licence the app runs under, as sent with the firmware statistics by id.
 */
public enum License {
    Unknown(0),
    Beta(1),
    Commercial(2),
    Free(3),
    OEM(4),
    Subscription(5),
    SubscriptionLimit(6),
    Test(7),
    Trial(8);

    private final byte id;

    License(int id) {
        this.id = (byte) id;
    }

    public byte getId() {
        return id;
    }
}
