/*
 * Stateless event with no payload. Equality depends only on the type, so every instance equals
 * INSTANCE. The constant hash code and fixed text agree with that.
 */
package com.evvania.events;

public final class PowerSavingStateChangedEvent implements Event2 {
    public static final PowerSavingStateChangedEvent INSTANCE = new PowerSavingStateChangedEvent();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PowerSavingStateChangedEvent);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A constant hash stays consistent with equals, because all instances compare equal.
        return -1198807670;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "PowerSavingStateChanged";
    }
}
