/*
 * Collects a snapshot of the antivirus engine and file monitor state as label-to-text pairs for a
 * debug dialog. Scan and clean modes are decoded bit by bit into readable summaries. The monitor
 * exclusions come from a native call over the monitor's remote session. On Android 10 and later,
 * the tree URIs of the secondary and primary observers are added. showAntivirusInfo runs this on
 * the IO dispatcher because it waits for the remote reply.
 */
package com.dorrarex.core.featureflags.view

import android.os.Build
import app.remote.RemoteStub
import app.results.QuarantineListEntry
import app.scheduler.CoreUtils
import com.norsavia.antivirus.impl.AntivirusImpl
import com.norsavia.antivirus.impl.UdsAvailabilityChecker
import com.norsavia.settings.Settings2

suspend fun loadAntivirusInfo(): Map<String, String> {
    val antivirus = AntivirusImpl.getInstance()
    val monitorScanMode = antivirus.monitorScanMode
    // For example, mode 0x30 prints as 48 (110000), with ALLOW_UDS and ONLY_UDS true and the other
    // flags false; ALL_FILES is true only when no bit is set.
    val scanModeSummary = StringBuilder().apply {
        append("$monitorScanMode (${antivirus.monitorScanMode.toString(radix = 2)})").appendLine()
        append("ALL_FILES = ${antivirus.monitorScanMode == 0}").appendLine()
        append("ALLOW_UDS = ${antivirus.monitorScanMode and 0x10 != 0}").appendLine()
        append("ONLY_UDS = ${antivirus.monitorScanMode and 0x20 != 0}").appendLine()
        append("DETECT_SUSPICIOUS = ${antivirus.monitorScanMode and 0x80 != 0}").appendLine()
        append("DETECT_RISKWARE_ADWARE = ${antivirus.monitorScanMode and 0x100 != 0}").appendLine()
    }.toString()

    AntivirusImpl.checkInitialized()
    val monitorCleanMode = antivirus.monitor.cleanMode
    // Clean mode bit 1 is DELETE_AND_LOG and bit 2 is LOG_ONLY; for example, 3 prints as 3 (11)
    // with both true.
    val monitorCleanModeSummary = StringBuilder().apply {
        AntivirusImpl.checkInitialized()
        append("$monitorCleanMode (${antivirus.monitor.cleanMode.toString(radix = 2)})").appendLine()
        AntivirusImpl.checkInitialized()
        append("DELETE_AND_LOG = ${(antivirus.monitor.cleanMode and 1) != 0}").appendLine()
        AntivirusImpl.checkInitialized()
        append("LOG_ONLY = ${(antivirus.monitor.cleanMode and 2) != 0}").appendLine()
    }.toString()

    // isInitialized is taken from CoreUtils.enabled.
    val isInitialized = CoreUtils.enabled.toString()
    AntivirusImpl.checkInitialized()
    val isCloudCheckAvailable = UdsAvailabilityChecker.isUdsAvailable().toString()
    AntivirusImpl.checkInitialized()
    val avBasesCacheMode = Settings2.getInstance().pendingCount.toString()
    val isMonitorActive = antivirus.isMonitorEnabled.toString()

    AntivirusImpl.checkInitialized()
    val monitorMaxFileSize = 0L

    AntivirusImpl.checkInitialized()
    val fileMonitor = antivirus.monitor.getMonitor()
    // The cast requires the session's stub to be a RemoteStub.
    val session = fileMonitor.awaitSession().stub as RemoteStub
    val call = session.createCall()
    // the native reply carries the monitor exclusion list
    call.writeInt('\u0010'.code)
    // The reply is read in order: a success flag, a status int, then a vector of entries; the
    // reads must keep that order.
    val reply = call.awaitReply(null)
    // A false flag or a nonzero status aborts the whole function with a RuntimeException, so no
    // partial map is returned.
    if (!reply.readBoolean()) {
        throw RuntimeException("Unknown error in the native part")
    }
    val status = reply.readInt()
    if (status != 0) {
        throw RuntimeException("Error in the native part: $status")
    }

    val monitorExclusions = arrayListOf<String>().apply {
        addAll(reply.readVector(true).map { it.toString() })
        // The observer tree URIs are appended after the native entries only from API 29 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val secondaryObserver = fileMonitor.secondaryObserver
            // The mapping runs while holding rootUris' monitor, which excludes other code
            // synchronized on that object.
            val secondaryTreeUris = synchronized(secondaryObserver.rootUris) {
                secondaryObserver.rootUris.map { it.toString() }
            }
            addAll(secondaryTreeUris)
            addAll(fileMonitor.primaryObserver.listTreeUris().map { it.toString() })
        }
    }.joinToString(",\n")

    // mapOf keeps insertion order, so the dialog rows follow this order; every quarantine item
    // must be a QuarantineListEntry or the cast throws.
    return mapOf(
        "isInitialized" to isInitialized,
        "isCloudCheckAvailable" to isCloudCheckAvailable,
        "avBasesCacheMode" to avBasesCacheMode,
        "isMonitorActive" to isMonitorActive,
        "monitorScanMode (explained in MonitorConstants.java)" to scanModeSummary,
        "monitorCleanMode (explained in MonitorConstants.java)" to monitorCleanModeSummary,
        "monitorMaxFileSize" to monitorMaxFileSize.toString(),
        "monitorExclusions" to monitorExclusions,
        "monitoredDirectories" to antivirus.quarantineItems.joinToString(",\n") { info -> (info as QuarantineListEntry).let { "path = ${it.path}; flags = ${it.type}" } }
    )
}
