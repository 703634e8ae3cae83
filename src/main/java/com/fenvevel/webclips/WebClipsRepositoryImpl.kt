/*
 * Declares the web clips repository, holding settings, context, a Base64 processor and the
 * disabler.
 */
package com.fenvevel.webclips

import android.content.Context
import codec.Base64Processor
import com.evvania.kmsshared.settings.SettingsProvider

class WebClipsRepositoryImpl(
    val settings: SettingsProvider,
    val context: Context,
    val base64Processor: Base64Processor,
    val webClipsDisabler: WebClipsDisabler
) : WebClipsRepository
