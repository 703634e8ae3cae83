package com.evvania.endpoint.androidforwork

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class ResetPasswordTokenDispatcher : ProfileEventListener {

    @JvmField
    val listeners = CopyOnWriteArrayList<ProfileEventListener>()

    fun addListener(listener: ProfileEventListener) {
        // Skips a listener already present by equality.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onProfileEvent(event: ProfileEvent) {
        // Listeners always run on the main thread. A listener added during a pass is not called in
        // that pass.
        Handler(Looper.getMainLooper()).post {
            for (listener in listeners) {
                listener.onProfileEvent(event)
            }
        }
    }

    /** Same as [onProfileEvent]: hands a work-profile event to the listeners. */
    fun onResetPasswordTokenChanged(event: ProfileEvent) {
        onProfileEvent(event)
    }

    /** Same as [onProfileEvent]: hands a work-profile event to the listeners. */
    fun dispatch(event: ProfileEvent) {
        onProfileEvent(event)
    }
}
