/*
 * Implements AppFilterCallback with an optional ApplicationBlockerImpl, the application control
 * repository, settings and an AppFilterEvent emitter as its constructor state.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.endpoint.appcontrol.AppControlRepository
import com.evvania.kmsshared.settings.SettingsProvider

class ApplicationControlListener(
    private val blocker: ApplicationBlockerImpl?,
    private val applicationsInfoProvider: AppControlRepository,
    private val settings: SettingsProvider,
    private val eventEmitter: AppFilterEvent
) : AppFilterCallback
