/*
 * Table that turns each EventObserver.EventSource constant into a switch case number: FileObserver
 * 1, SafObserver 2, MediaProviderObserver 3.
 */
package com.norsavia.filemultiobserver;

/**
 * Таблица порядковых номеров {@link EventObserver.EventSource} для оператора switch.
 */
public abstract class EventSourceOrdinals {
    /**
     * The table has one slot per enum constant and is indexed by ordinal; a constant not set below
     * keeps 0.
     */
    public static final int[] $SwitchMap$com$norsavia$filemultiobserver$EventObserver$EventSource = new int[EventObserver.EventSource.values().length];

    static {
        // Each entry is set in its own try, so a constant that no longer exists is skipped and the
        // other entries are still filled.
        try {
            $SwitchMap$com$norsavia$filemultiobserver$EventObserver$EventSource[EventObserver.EventSource.FileObserver.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$filemultiobserver$EventObserver$EventSource[EventObserver.EventSource.SafObserver.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$filemultiobserver$EventObserver$EventSource[EventObserver.EventSource.MediaProviderObserver.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
