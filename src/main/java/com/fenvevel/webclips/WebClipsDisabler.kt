/*
 * Declares a web clips disabler type that holds only a Context.
 */
package com.fenvevel.webclips

import android.content.Context

class WebClipsDisabler(val context: Context)
