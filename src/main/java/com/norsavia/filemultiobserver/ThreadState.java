/*
 * Pairs a MultiObserverThread with a map of pending events and a single-threaded scheduler;
 * DispatchTask reaches both through its owner field.
 */
package com.norsavia.filemultiobserver;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Хранит ожидающие события и планировщик для {@link MultiObserverThread}.
 */
public final class ThreadState {

    public final MultiObserverThread thread;
    public final ConcurrentHashMap pending = new ConcurrentHashMap();
    /**
     * One thread, so scheduled tasks run one at a time.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public ThreadState(MultiObserverThread thread) {
        this.thread = thread;
    }

}
