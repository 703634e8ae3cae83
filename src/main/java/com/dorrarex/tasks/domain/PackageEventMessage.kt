package com.dorrarex.tasks.domain

import packageevents.PackageEvent

/** The log record of a package change that the task controller received. */
class PackageEventMessage(private val event: PackageEvent) {
    override fun toString(): String = "Package event: ${event.action} ${event.packageName}"
}
