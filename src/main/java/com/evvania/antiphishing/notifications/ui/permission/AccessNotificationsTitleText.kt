/*
 * Shows the notification_title string as one text, with modifier N_2.a, the style value j_2(3) and
 * the typography entry g read from the composer.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.foundation.layout.N_2
import androidx.compose.material3.g0_2
import androidx.compose.material3.k0_2
import androidx.compose.material3.m0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.internal.Lambda
import com.evvania.R
import strings.StringLoader

internal object AccessNotificationsTitleText : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * The mask 0x0b keeps bits 0x01, 0x02 and 0x08. Only values such as 0x02 or 0x06 can take the
     * early return, while 0x03 always draws the text.
     */
    override fun invoke(composer: Composer, intValue: Int): Unit {
        // Nothing changed: skip the group
        if (((intValue and 0x0b) == 0x02 && (composer as ComposerImpl).x())) {
            composer.N()
            return
        }
        g0_2.b(StringLoader.load(composer, R.string.notification_title), N_2.a, 0L, 0L, null, null, null, 0L, null, androidx.compose.ui.text.style.j_2(3), 0L, 0, false, 0, 0, null, ((composer as ComposerImpl).k(m0_2.a) as k0_2).g, composer, 0x30, 0, 0x0fdfc)
    }
}
