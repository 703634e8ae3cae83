/*
 * Value key for a pending event, compared by path, type and mask. It also carries the future of
 * the task scheduled for it.
 */
package com.norsavia.filemultiobserver;

import app.strings.StringUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

/**
 * Ключ события: путь файла, тип и маска, а также запланированная задача.
 */
public final class ObserverKey {
    public final String path;
    public final int type;
    public final int mask;
    public ScheduledFuture future;

    public ObserverKey(String path, int type, int mask) {
        this.path = path;
        this.type = type;
        this.mask = mask;
    }

    /**
     * True when no task was scheduled, or when the scheduled task has finished or been cancelled.
     */
    public final boolean isIdle() {
        Future current = this.future;
        return current == null || current.isDone();
    }


    /**
     * future is left out, so reassigning it keeps the key's place in a hash map.
     */
    @Override
    public final boolean equals(Object otherKey) {
        if (!(otherKey instanceof ObserverKey)) {
            return false;
        }
        ObserverKey that = (ObserverKey) otherKey;
        return StringUtils2.equals(this.path, that.path)
                && this.type == that.type
                && this.mask == that.mask;
    }

    @Override
    public final int hashCode() {
        // Example: null path, type 1 and mask 2 give 17, then 31*17+1 = 528, then 31*528+2 =
        // 16370.
        int result = this.path != null ? this.path.hashCode() + 527 : 17;
        result = 31 * result + this.type;
        result = 31 * result + this.mask;
        return result;
    }
}
