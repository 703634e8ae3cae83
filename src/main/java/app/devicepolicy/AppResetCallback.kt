/*
 * Passes the result of a DevicePolicyManager clear-user-data request to the callback as
 * AppResetStatus.Success or AppResetStatus.Error, depending only on the succeeded flag; the
 * package name is ignored.
 */
package app.devicepolicy

import android.app.admin.DevicePolicyManager
import com.evvania.endpoint.admin.AppResetStatus
import predicate.DescriptorPredicate

class AppResetCallback (
    private val callback: DescriptorPredicate
) : DevicePolicyManager.OnClearApplicationUserDataListener {
    override fun onApplicationUserDataCleared(
        packageName: String,
        succeeded: Boolean
    ) {
        if (succeeded) {
            callback.invoke(AppResetStatus.Success)
        } else {
            callback.invoke(
                AppResetStatus.Error
            )
        }
    }
}
