package com.evvania.antivirus;

import app.text.AlarmEventUtils;

/**
 * Each action carries a fixed int from 1 to 3 that does not depend on ordinal order.
 * findByActionValue maps it back, so values must stay unique.
 */
public enum AvActionType {
    Delete(1),

    Quarantine(2),

    Skip(3);

    private final int mActionValue;

    AvActionType(int actionValue) {
        mActionValue = actionValue;
    }

    /**
     * Returns the int value of AvActionType
     * @return action value
     */
    public int getActionValue() {
        return mActionValue;
    }

    /**
     * Looks up the AvActionType for an action value.
     *
     * @return AvActionType
     * @throws IllegalArgumentException if action value doesn't match any of AvActionType
     */
    public static AvActionType findByActionValue(int actionValue) {
        // Linear scan over the constants; any value outside 1 to 3, such as 0, throws.
        for (AvActionType obj : AvActionType.values()) {
            if (obj.mActionValue == actionValue) {
                return obj;
            }
        }
        throw new IllegalArgumentException(AlarmEventUtils.appendInt(actionValue, "Incorrect AvActionType Action value: "));
    }
}
