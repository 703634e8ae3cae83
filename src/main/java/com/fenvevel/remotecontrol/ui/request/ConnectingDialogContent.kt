/*
 * Composable body of the connecting dialog. When Compose cannot skip it, it passes the caller's
 * modifier combined with N_2.a, a 12.dp rounded-corner shape and
 * RemoteSessionRequestScreenSingletons.cardContent to k_2.c.
 */
package com.fenvevel.remotecontrol.ui.request

import androidx.compose.foundation.layout.N_2
import androidx.compose.material3.k_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

internal class ConnectingDialogContent(
    private val modifier: Modifier
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the changed mask ANDed with 0xb equals 2 and the composer
        // reports skipping. In that case skipToGroupEnd keeps the previously emitted content.
        if ((changed and 0x0000000b) == 2 && composer.skipping)
            composer.skipToGroupEnd()
        else {
            k_2.c(
                modifier.then(N_2.a),
                RoundedCornerShape(12.dp),
                null,
                null,
                null,
                RemoteSessionRequestScreenSingletons.cardContent,
                composer,
                0x00030000,
                0x0000001c
            )
        }
    }
}
