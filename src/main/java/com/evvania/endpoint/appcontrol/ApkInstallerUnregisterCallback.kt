package com.evvania.endpoint.appcontrol

private class ApkInstallerUnregisterCallback(
    private val installer: DeviceOwnerAppInstaller,
    private val resultReceiver: ApkInstallerResultReceiver
) : (Throwable?) -> Unit {
    override fun invoke(exception: Throwable?) = installer.context.unregisterReceiver(resultReceiver)
}
