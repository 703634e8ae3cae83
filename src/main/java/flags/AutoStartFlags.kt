package flags

/**
 * Switches for the request to let the app start on boot. The main screen reads them when it
 * decides whether to show that request.
 */
object AutoStartFlags {
    /** Shows the request on the next main screen start even when the wizard did not just end. */
    @JvmStatic
    var forceRequest: Boolean = false
}
