/*
 * Acts when the block view reports back, whatever the result code, and ignores the data. When
 * there is a service and the API level is 24 or later, it posts a PiP dismissal for the package on
 * the blocker's handler 100 ms later.
 */
package com.evvania.endpoint.appfiltering

import android.accessibilityservice.AccessibilityService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

internal class BlockViewClosedReceiver(
    private val service: AccessibilityService?,
    private val blocker: ApplicationBlockerImpl,
    private val packageName: String,
    handler: Handler,
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        service?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                blocker.handler.postDelayed({
                    blocker.taskRunner.dismissPipWindow(service, packageName, null)
                }, 100)
            }
        }
    }
}
