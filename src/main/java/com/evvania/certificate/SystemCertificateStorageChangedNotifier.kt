/*
 * Shared list of Refreshable listeners; copy-on-write lets a listener remove itself inside
 * refresh() while the receiver iterates.
 */
package com.evvania.certificate

import java.util.concurrent.CopyOnWriteArrayList

class SystemCertificateStorageChangedNotifier {
    val listeners: CopyOnWriteArrayList<Refreshable> = CopyOnWriteArrayList()

    fun addListener(listener: Refreshable) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
