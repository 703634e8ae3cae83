package kes.core.broadcasts.impl

import android.content.Intent

/** Hands media mount and unmount broadcasts (they carry a file: URI) to the registry. */
class MediaMountEventsReceiver : DispatchingReceiver() {

    fun actions(): Array<String> = ACTIONS.copyOf()

    companion object {
        @JvmField
        val ACTIONS: Array<String> = arrayOf(
            Intent.ACTION_MEDIA_MOUNTED,
            Intent.ACTION_MEDIA_UNMOUNTED,
            Intent.ACTION_MEDIA_REMOVED,
            Intent.ACTION_MEDIA_EJECT,
            Intent.ACTION_MEDIA_BAD_REMOVAL,
        )
    }
}
