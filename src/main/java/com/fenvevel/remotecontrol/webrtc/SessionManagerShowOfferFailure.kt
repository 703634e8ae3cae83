/*
 * Shows a long toast saying the offer could not be created; createOffer runs it on the main
 * dispatcher.
 */
package com.fenvevel.remotecontrol.webrtc

import android.widget.Toast
import com.evvania.R.string as StringResources

internal fun SessionManager.showOfferFailure() {
    Toast.makeText(
        context,
        StringResources.remote_control_failed_to_create_an_offer,
        Toast.LENGTH_LONG
    ).show()
}
