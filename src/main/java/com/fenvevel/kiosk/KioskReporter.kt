/*
 * Turns kiosk start results and outdated apps into queued report events, splitting long package
 * lists into messages under MESSAGE_MAX characters. buildMessages fills the header string only for
 * the first message and marks continuations with an ellipsis.
 */
package com.fenvevel.kiosk

import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.resources.ResourceProvider

class KioskReporter(
    internal val reports: ReportEventQueue,
    private val resourcesProvider: ResourceProvider,
) {
    /**
     * Only the first message counts the header's length; later ones reserve one character for the
     * leading ellipsis. Example: a 40-character header, the builder at 950 and a 10-character
     * package give 950+40+10+1 = 1001, so the chunk is flushed with a trailing ellipsis. An empty
     * list still yields one header-only message.
     */
    fun buildMessages(
        headerResId: Int,
        packages: Collection<String>,
    ): ArrayList<String> {
        val messages = ArrayList<String>()
        val builder = StringBuilder()
        val firstPartLength = resourcesProvider.getString(headerResId, "").length

        packages.forEach { pkg ->
            val estimatedLength = firstPartLength.takeIf { messages.isEmpty() } ?: 1
            if (builder.length + estimatedLength + pkg.length + 1 < MESSAGE_MAX) {
                builder.append(pkg).append(", ")
            } else {
                val chunk = builder.toString().trimEnd(*", ".toCharArray()) + "…"
                messages.add(if (messages.isEmpty()) resourcesProvider.getString(headerResId, chunk) else chunk)
                builder.setLength(0)
                builder.append('…').append(pkg).append(", ")
            }
        }

        val remainder = builder.toString().trimEnd(*", ".toCharArray())
        messages.add(
            if (messages.isEmpty()) resourcesProvider.getString(headerResId, remainder) else remainder
        )
        return messages
    }

    fun reportSetFailed(packages: Collection<String>) {
        val messages = buildMessages(StringResourceIds.str_event_details_kiosk_set_failed, packages)
        if (messages.isEmpty()) {
            reports.add(16415)
        } else {
            messages.forEach { message -> reports.addWithParams(16415, arrayOf(message)) }
        }
    }

    fun reportSetSuccessful(packages: Collection<String>?) {
        // A null or empty list, as sent for single-app mode, queues the bare event with no
        // parameters.
        if (packages.isNullOrEmpty()) {
            reports.add(16414)
        } else {
            buildMessages(StringResourceIds.str_event_details_kiosk_set_successful, packages)
                .forEach { message -> reports.addWithParams(16414, arrayOf(message)) }
        }
    }

    /**
     * Apps are joined one per line with no header; an empty collection queues nothing.
     */
    fun reportNotUpdatedApps(unUpdatedApps: Collection<String>) {
        val messages = ArrayList<String>()
        val builder = StringBuilder()
        unUpdatedApps.forEach {
            if (builder.length + it.length < MESSAGE_MAX) {
                builder.append(it + "\n")
            } else {
                messages.add(builder.toString().trim())
                builder.setLength(0)
                builder.append(it + "\n")
            }
        }
        if (builder.isNotEmpty()) {
            messages.add(builder.trim().toString())
        }

        messages.forEach {
            reports.addWithParams(16412, arrayOf(it))
        }
    }

    companion object {
        private const val MESSAGE_MAX = 1000
    }
}
