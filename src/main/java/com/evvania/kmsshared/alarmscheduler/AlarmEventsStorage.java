package com.evvania.kmsshared.alarmscheduler;

import app.logging.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Vector;

/**
 * Scheduled events keyed by EventType, plus a priority queue over the same non-null events.
 */
public final class AlarmEventsStorage {

    /**
     * Orders events by their next run date, earliest first; an event without a date goes last.
     * Events due at the same time run the higher priority first.
     */
    public static final class AlarmEventComparator implements java.util.Comparator<AlarmEvent>, java.io.Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(AlarmEvent first, AlarmEvent second) {
            java.util.Date a = first.getNextUTCDate();
            java.util.Date b = second.getNextUTCDate();
            if (a == null || b == null) {
                if (a != b) {
                    return a == null ? 1 : -1;
                }
            } else {
                int byDate = a.compareTo(b);
                if (byDate != 0) {
                    return byDate;
                }
            }
            return Integer.compare(second.getPriority(), first.getPriority());
        }
    }

    public final Map events;
    public final PriorityQueue eventQueue;

    /**
     * Events kept by their numeric id, for schedulers that address events by id rather than by
     * EventType; null for a storage keyed by EventType.
     */
    private AlarmEvent[] slots;

    /** An empty storage holding up to {@code capacity} events addressed by id 0..capacity-1. */
    public AlarmEventsStorage(int capacity) {
        this.events = new EnumMap(EventType.class);
        this.eventQueue = new PriorityQueue(EventType.values().length, new AlarmEventsStorage.AlarmEventComparator());
        this.slots = new AlarmEvent[capacity];
    }

    /** The event stored under the id, or null for an empty slot or an id out of range. */
    public final synchronized AlarmEvent getEvent(int id) {
        return slots != null && id >= 0 && id < slots.length ? slots[id] : null;
    }

    /** Stores the event under the id; null empties the slot. */
    public final synchronized void setEvent(int id, AlarmEvent event) {
        slots[id] = event;
    }

    /**
     * The ids of the stored events that have a next run date, the one due first at the head
     * (ordered as {@link AlarmEventComparator} orders the events).
     */
    public final synchronized Vector<Integer> getNextEventsIds() {
        Vector<Integer> ids = new Vector<>();
        if (slots == null) {
            return ids;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getNextUTCDate() != null) {
                ids.add(i);
            }
        }
        AlarmEventComparator comparator = new AlarmEventComparator();
        ids.sort((a, b) -> comparator.compare(slots[a], slots[b]));
        return ids;
    }

    /** Writes the id-addressed events to the file; a write failure is logged and leaves it as it was. */
    public final synchronized void storeEvents(File file) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        synchronized (AlarmEventsStorage.class) {
            File tmp = new File(file.getPath() + ".tmp");
            try {
                fileOutputStream = new FileOutputStream(tmp);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(slots);
                objectOutputStream.flush();
                objectOutputStream.close();
                if (!tmp.renameTo(file)) {
                    throw new IOException("rename failed: " + tmp);
                }
            } catch (IOException e) {
                Logger2.error("a", e);
            } finally {
                closeQuietly(objectOutputStream);
                closeQuietly(fileOutputStream);
                tmp.delete();
            }
        }
    }

    /** Reads events written by {@link #storeEvents(File)}; null when the file is missing or unreadable. */
    public static AlarmEventsStorage restoreEvents(File file) {
        synchronized (AlarmEventsStorage.class) {
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                AlarmEvent[] stored = (AlarmEvent[]) objectInputStream.readObject();
                AlarmEventsStorage storage = new AlarmEventsStorage(stored.length);
                storage.slots = stored;
                return storage;
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                Logger2.error("a", e);
                return null;
            } finally {
                closeQuietly(objectInputStream);
                closeQuietly(fileInputStream);
            }
        }
    }

    public AlarmEventsStorage(File file) {
        Map map;
        // Initial capacity is one slot per EventType, the most the map can hold.
        PriorityQueue priorityQueue = new PriorityQueue(EventType.values().length, new AlarmEventsStorage.AlarmEventComparator());
        this.eventQueue = priorityQueue;
        // The class lock makes instances read the file one at a time.
        synchronized (AlarmEventsStorage.class) {
            // A missing or unreadable file starts with an empty EnumMap. A map read from the file
            // keeps whatever Map type was serialized.
            if (!file.exists() || !file.canRead()) {
                map = new EnumMap(EventType.class);
            } else {
                ObjectInputStream objectInputStream = null;
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    objectInputStream = new ObjectInputStream(fileInputStream);
                    map = (Map) objectInputStream.readObject();
                } catch (IOException | ClassNotFoundException | ClassCastException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                    // A corrupt or incompatible file starts with an empty event map
                    Logger2.error("a", e);
                    map = new EnumMap(EventType.class);
                } finally {
                    // Both streams are closed, because the ObjectInputStream constructor reads a
                    // header and can throw, leaving only the file stream open.
                    closeQuietly(objectInputStream);
                    closeQuietly(fileInputStream);
                }
            }
        }
        this.events = map;
        for (AlarmEvent alarmEvent : (Collection<AlarmEvent>) this.events.values()) {
            // Null values are skipped, because PriorityQueue rejects null elements.
            if (alarmEvent != null) {
                this.eventQueue.add(alarmEvent);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    public final synchronized void cancel(EventType eventType) {
        // Always notifies cancel listeners.
        removeEvent(eventType, true);
    }

    /**
     * Removes the event from both the map and the queue. An absent type does nothing. When
     * notifyCancelled is false, onCancelled is skipped.
     */
    public final synchronized void removeEvent(EventType eventType, boolean notifyCancelled) {
        AlarmEvent alarmEvent = (AlarmEvent) this.events.remove(eventType);
        if (alarmEvent != null) {
            if (notifyCancelled && (alarmEvent instanceof AlarmCancelListener)) {
                ((AlarmCancelListener) alarmEvent).onCancelled();
            }
            this.eventQueue.remove(alarmEvent);
        }
    }

    public final synchronized AlarmEvent getEvent(EventType eventType) {
        return (AlarmEvent) this.events.get(eventType);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlarmEventsStorage)) {
            return false;
        }
        AlarmEventsStorage alarmEventsStorage = (AlarmEventsStorage) obj;
        // Compares the full map but only the head of each queue. hashCode uses the same two
        // values.
        return this.events.equals(alarmEventsStorage.events) && com.google.common.base.Objects.equal(this.eventQueue.peek(), alarmEventsStorage.eventQueue.peek());
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.events, this.eventQueue.peek()});
    }
}
