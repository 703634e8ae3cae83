package app.policy2

import android.content.Context
import android.os.Build
import android.security.KeyChain
import android.security.KeyChainException
import com.evvania.endpoint.certificate.CertificateStore
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.scep.domain.ScepCertificateInteractor
import app.devicepolicy.DevicePolicyWrapper
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Installs a key pair under an alias through the device policy wrapper. On API 30 and above the
 * alias is then granted to the admin component.
 */
class CertificateInstaller(
    val context: Context,
    val certificateStorage: CertificateStore,
    val deviceAdminRepository: DevicePolicyWrapper,
    val scepCertificateInteractor: ScepCertificateInteractor
) {

    /**
     * KeyChain.getCertificateChain can block and throws InterruptedException, which is passed on
     * to the caller.
     */
    @Throws(InterruptedException::class)
    fun installCertificate(
        alias: String,
        privateKey: PrivateKey,
        certificate: X509Certificate
    ) {
        val certificateSerialNumber = certificate.serialNumber

        // Nothing to do when the alias already holds a certificate with the same serial number
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val installedCertificateChain = try {
                KeyChain.getCertificateChain(context, alias)
            } catch (e: KeyChainException) {
                // A KeyChainException is treated like an empty alias, so the pair gets installed.
                null
            }
            if (installedCertificateChain.isNullOrEmpty()) {
                val deviceAdminRepository = deviceAdminRepository
                val installCertificateResult = deviceAdminRepository.installKeyPair2(
                    privateKey,
                    certificate,
                    alias
                )
                if (installCertificateResult) {
                    // The grant needs API 30 and runs only after installKeyPair2 reported success.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val devicePolicyManager2 = deviceAdminRepository.getDevicePolicyManager2()
                        devicePolicyManager2.grantKeyPairToApp(DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context), alias, deviceAdminRepository.context.packageName)
                    }
                }
            } else if (installedCertificateChain[0].serialNumber != certificateSerialNumber) {
                val deviceAdminRepository = deviceAdminRepository
                val installCertificateResult = deviceAdminRepository.installKeyPair2(
                    privateKey,
                    certificate,
                    alias
                )

                if (installCertificateResult) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val devicePolicyManager2 = deviceAdminRepository.getDevicePolicyManager2()
                        devicePolicyManager2.grantKeyPairToApp(DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context), alias, deviceAdminRepository.context.packageName)
                    }
                }
            }
        } else {
            val deviceAdminRepository = deviceAdminRepository
            val installCertificateResult = deviceAdminRepository.installKeyPair2(
                privateKey,
                certificate,
                alias
            )
            if (installCertificateResult) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val devicePolicyManager2 = deviceAdminRepository.getDevicePolicyManager2()
                    devicePolicyManager2.grantKeyPairToApp(
                        DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context), alias,
                        deviceAdminRepository.context.packageName
                    )
                }
            }
        }
    }
}
