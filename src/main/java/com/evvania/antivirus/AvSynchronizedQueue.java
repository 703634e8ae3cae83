/*
 * Singleton scan-target queue whose poll blocks until an element exists, while add wakes blocked
 * pollers. Both are synchronized on the queue, which wait and notifyAll require.
 */
package com.evvania.antivirus;

import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ScanTarget;

public class AvSynchronizedQueue extends ConcurrentLinkedQueue<ScanTarget> {

	private static final long serialVersionUID = -6384190667072089072L;
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built queue.
	 */
	private static volatile AvSynchronizedQueue instance = null;

	public static AvSynchronizedQueue getInstance() {
		if (instance == null) {
			synchronized (AvSynchronizedQueue.class) {
				if (instance == null) {
					instance = new AvSynchronizedQueue();
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized ScanTarget poll() {
		while (this.size() == 0) {
			// Interrupts are swallowed, so a waiting poll returns only once an element is there.
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		return super.poll();
	}

	@Override
	public synchronized boolean add(ScanTarget e) {
		boolean modified = super.add(e);
		if (modified)
			this.notifyAll();
		return modified;
	}

}
