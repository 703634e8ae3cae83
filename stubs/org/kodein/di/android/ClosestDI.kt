// Stands in for closestDI() of Kodein's Android module (kodein-di-framework-android-core), which
// is not on this build's class path.
package org.kodein.di.android

import android.content.Context
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The DI container of the closest parent of this context: its application context, which must
 * be [DIAware]. Read on first use.
 */
fun Context.closestDI(): Lazy<DI> = lazy {
    val parent = applicationContext
    if (parent is DIAware && parent !== this) {
        parent.di
    } else {
        throw IllegalStateException("No DI container found for $this")
    }
}
