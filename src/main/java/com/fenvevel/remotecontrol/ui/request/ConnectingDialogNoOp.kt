/*
 * A singleton zero-argument function whose invoke does nothing when called.
 */
package com.fenvevel.remotecontrol.ui.request

internal object ConnectingDialogNoOp : Function0<Unit> {
    override fun invoke() {
    }
}
