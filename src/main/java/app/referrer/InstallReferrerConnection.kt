/*
 * Reacts to the Install Referrer service binding on behalf of a client object and a response
 * handler. On connect, it stores the service interface on the client, marks the client connected
 * and reports OK. On disconnect, it clears both and uses a retry counter on the handler to either
 * restart the connection or end it.
 */
package app.referrer

import app.diagnostics.InstallReferrerLog
import app.dispatch.ErrorLocation
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.evvania.referrer.InstallReferrerResponseHandler
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class InstallReferrerConnection(
    val referrerClient: ErrorLocation,
    val callback: InstallReferrerResponseHandler
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        InstallReferrerLog.info("Install Referrer service connected.")

        referrerClient.service = if (service == null) {
            null
        } else {
            // Returns the in-process implementation when the binder lives in this process, so no
            // proxy is needed.
            val localInterface = service.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
            if (localInterface is IGetInstallReferrerService) {
                localInterface
            } else {
                // remote binder: wrap it in a proxy
                IGetInstallReferrerService.Stub.b(service)
            }
        }
        referrerClient.state = 2 // connected
        callback.handleResponseCode(0) // OK
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        InstallReferrerLog.warn("Install Referrer service disconnected.")

        referrerClient.service = null
        referrerClient.state = 0 // disconnected
        // reconnect up to three times, then give up
        if (++callback.retryCount < 3) {
            // The counter is incremented before the comparison, so a disconnect that brings it to
            // 3 ends the connection instead of retrying.
            callback.referrerClient.startConnection(callback)
        } else {
            callback.referrerClient.endConnection()
        }
    }
}
