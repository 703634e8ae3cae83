/*
 * Composable body that, unless it takes the skip path, makes one call to f_2.a.a, passing it the A
 * field of the n_2 read from the composer under p_2.a.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.material3.f_2
import androidx.compose.material3.p_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.internal.Lambda

internal object AccessNotificationsBottomSheetLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(bottomSheetScaffoldState: Composer, intValue: Int): Unit {
        // Nothing changed: skip the group
        if (((intValue and 0x0b) == 0x02 && (bottomSheetScaffoldState as ComposerImpl).x())) {
            bottomSheetScaffoldState.N()
            return
        }
        f_2.a.a(null, 0.0f, 0.0f, null, ((bottomSheetScaffoldState as ComposerImpl).k(p_2.a) as androidx.compose.material3.n_2).A, bottomSheetScaffoldState, 0x30000, 0x0f)
    }
}
