/*
 * Completion callback for one package's data reset that folds its result into a status shared with
 * other callbacks and counts down a shared latch.
 */
package com.evvania.endpoint.appcontrol

import com.evvania.endpoint.admin.AppResetStatus
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

private class AppDataResettingResultCallback(
    private val status: Ref.ObjectRef<AppResetStatus>,
    private val packageNamesToReport: MutableSet<String>,
    private val packageName: String,
    private val latch: CountDownLatch,
) : (AppResetStatus) -> Unit {

    override fun invoke(result: AppResetStatus) {
        when (result) {
            AppResetStatus.Error -> {
                // Error both sets the shared status and records the package for reporting. A later
                // NoPermission can overwrite the status but does not remove the recorded name.
                status.element = AppResetStatus.Error
                packageNamesToReport.add(packageName)
            }
            AppResetStatus.NoPermission -> {
                status.element = AppResetStatus.NoPermission
            }
            else -> Unit
        }
        latch.countDown()
    }
}
