package ksn

/** The KSN cloud part of the dependency graph. */
interface KsnComponent {
    /** Stops the KSN work that runs in the background, for the app's shutdown. */
    fun scheduleCleanup()
}
