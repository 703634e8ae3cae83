package com.fenvevel.telemetry.iconchecker

/**
 * Telemetry event about one application whose launcher icon looks hidden: how it is hidden, the
 * package, its APK path and the APK hash. [sender] and [logger] are the channels the event is
 * sent and logged through.
 */
class TelemetryIconEvent(
    val subtype: IconSubtype,
    val packageName: String,
    val apkPath: String,
    val apkHash: Any?,
    val sender: Any?,
    val logger: Any?,
) {
    /**
     * Event subtype as sent with the telemetry.
     */
    enum class IconSubtype {
        NO_LAUNCHER,
        BLANK_LABEL,
        TRANSPARENT_ICON,
    }
}
