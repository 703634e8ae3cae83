/*
 * Calls e_2.b with the shared AccessNotificationsScreenSingletons.title and with m_2.a passed
 * through C_2.h with 16f and 0.0f, leaving the other arguments null or zero.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.foundation.layout.C_2
import androidx.compose.material3.e_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.m_2
import kotlin.jvm.internal.Lambda

internal object AccessNotificationsScreenLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int): Unit {
        // Nothing changed: skip the group
        if (((intValue and 0x0b) == 0x02 && (composer as ComposerImpl).x())) {
            composer.N()
            return
        }
        // 0xfc sets bits 2 to 7, the six slots that follow the two given arguments.
        e_2.b(AccessNotificationsScreenSingletons.title, C_2.h(m_2.a, 16f, 0.0f, 2), null, null, 0.0f, null, null, composer, 0x36, 0xfc)
    }
}
