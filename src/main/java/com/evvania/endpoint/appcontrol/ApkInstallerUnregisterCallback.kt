/*
 * Unregisters the result receiver from the installer's context when invoked, whatever throwable is
 * passed in, including null.
 */
package com.evvania.endpoint.appcontrol

internal class ApkInstallerUnregisterCallback(
    private val installer: DeviceOwnerAppInstaller,
    private val resultReceiver: ApkInstallerResultReceiver
) : (Throwable?) -> Unit {
    override fun invoke(exception: Throwable?) = installer.context.unregisterReceiver(resultReceiver)
}
