/*
 * Builds the license result codes by reflection over DtoFieldMapper, then hands them to
 * applyLicenseResultCodes on the main thread.
 */
package com.dorrarex.core.featureflags.view

import android.widget.AutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.license2.DtoFieldMapper
import java.lang.ref.WeakReference
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.full.starProjectedType
import kotlin.reflect.full.staticProperties

/**
 * Collects all constants from DtoFieldMapper start with RESPONSE_ prefix
 * and put it to autocompletetextview
 */
suspend fun initLicenseResultCodesView(weakRef: WeakReference<AutoCompleteTextView>) {
    // Keeps static Int properties whose names start with RESPONSE_, sorted by value; for example
    // RESPONSE_X = 3 becomes the pair (RESPONSE_X, 3).
    val constants = DtoFieldMapper::class.staticProperties
        .filter { it.name.startsWith("RESPONSE_") }
        .filter { it.returnType.isSubtypeOf(Int::class.starProjectedType) }
        .map { Pair(it.name, it.get() as Int) }
        .sortedBy { it.second }

    // The example pair becomes the label RESPONSE_X [3].
    val codes = constants.map { "${it.first} [${it.second}]" }

    // Reflection runs on the caller's dispatcher; only the view update switches to Main.
    withContext(Dispatchers.Main) {
        applyLicenseResultCodes(weakRef, codes, constants)
    }
}
