/*
 * Wraps one punishment's data and derives its timing, meaning the next restart date and whether it
 * is paused. Equality and hashing delegate to the data. serializeForHash encodes only the type
 * name and the delay, so two punishments that differ only in pause or restart state serialize the
 * same.
 */
package com.evvania.endpoint.compliance;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Punishment implements HashSerializable {
    public final Policy.PunishmentData data;

    public Punishment(Policy.PunishmentData punishmentData) {
        this.data = punishmentData;
    }

    public final PunishmentType getType() {
        return this.data.type;
    }

    public final int getDelayMinutes() {
        return this.data.delayMinutes;
    }

    public final Date computeRestartDate(Date date) {
        Date restartDate;
        // Paused punishments have no restart date, and the compliance callers skip null.
        if (isPaused()) {
            restartDate = null;
        } else {
            long time = date.getTime();
            Policy.PunishmentData punishmentData = this.data;
            // The restart date is the later of the given time and restartTime, plus the delay; for
            // 1000 ms, restartTime 0 and a 2-minute delay, the result is 1000 + 120000 = 121000
            // ms.
            restartDate = new Date(Math.max(time, punishmentData.restartTime) + TimeUnit.MINUTES.toMillis((long) punishmentData.delayMinutes));
        }
        return restartDate;
    }

    public final boolean isPaused() {
        // A pausedAt of 0 means running; updatePauses sets it to the current time to pause and
        // back to 0 to resume.
        if (this.data.pausedAt != 0) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so null or any other class compares unequal.
        if (Punishment.class != (obj != null ? obj.getClass() : null) || !this.data.equals(((Punishment) obj).data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final byte[] serializeForHash() {
        ArrayList arrayList = new ArrayList();
        Policy.PunishmentData punishmentData = this.data;
        String name = punishmentData.type.name();
        // The type name is added only when non-null, and in that case the list holds just the
        // delay.
        if (name != null) {
            arrayList.add(name);
        }
        arrayList.add(Integer.valueOf(punishmentData.delayMinutes));
        return BinarySerializer.serialize((List) Collections.unmodifiableList(arrayList));
    }

    @Override
    public final String toString() {
        Policy.PunishmentData punishmentData = this.data;
        return "'" + punishmentData.type + "' punishment: delayMinutes=" + punishmentData.delayMinutes + "; pausedAt=" + punishmentData.pausedAt + "; restartTime=" + punishmentData.restartTime;
    }
}
