/*
 * Runnable that, when run, passes its event source and key to dispatchEvent on the
 * MultiObserverThread held by its ThreadState owner.
 */
package com.norsavia.filemultiobserver;

/**
 * Передаёт событие указанного источника в {@link MultiObserverThread} для обработки.
 */

public final class DispatchTask implements Runnable {

    public final ThreadState owner;
    public final EventObserver.EventSource source;
    public final ObserverKey key;


    @Override
    public final void run() {

        // The thread is read from the owner at run time, not when the task is built.
        MultiObserverThread thread = this.owner.thread;
        thread.dispatchEvent(source, key);

    }

    public DispatchTask(ThreadState owner, EventObserver.EventSource source, ObserverKey key) {

        this.owner = owner;
        this.source = source;
        this.key = key;

    }

}
