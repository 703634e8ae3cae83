/*
 * Handles clicks on the feature flags screen by the int type. target and payload are untyped and
 * are cast in each branch: to a FeatureFlagsFragment and its binding for 0 to 3, and to a
 * FeatureFlagsAdapter and a Feature otherwise. Branches read text fields or checkboxes from the
 * binding and forward to fragment methods. Branch 1 builds a DetailedThreatInfo for a package name
 * and hands it to one of two fragment collaborators. A mismatched type and argument pair fails
 * with ClassCastException only when clicked.
 */
package com.dorrarex.core.featureflags.view

import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorrarex.core.featureflags.Feature
import com.norsavia.antivirus.SeverityLevel
import com.norsavia.antivirus.ThreatType
import com.norsavia.antivirus.VerdictCategory
import com.evvania.connectivity.DnsConnectivityControllerImpl
import com.evvania.endpoint.compliance.PolicyType
import com.evvania.endpoint.compliance.PunishmentType
import com.evvania.kmsshared.settings.DetailedThreatInfo
import viewbindings.FragmentFeatureTogglesBinding as FeatureFlagsBinding
import kotlinx.coroutines.launch
import app.logging.Logger2
import java.util.concurrent.TimeUnit

class ActionClickListener(
    val type: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {

    /**
     * Reorders the arguments into (type, fragment, binding), so the fragment becomes target and
     * the binding becomes payload, as branches 0 to 3 expect.
     */
    constructor(binding: FeatureFlagsBinding, fragment: FeatureFlagsFragment, type: Int) :
        this(type, fragment, binding)

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as FeatureFlagsFragment
                val binding = payload as FeatureFlagsBinding
                // Runs in the fragment's lifecycleScope, so the suspend work is cancelled if the
                // fragment is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.applyRestrictionsFromInput(binding)
                }
            }
            1 -> {
                val binding = payload as FeatureFlagsBinding
                val fragment = target as FeatureFlagsFragment
                // The package name is used as typed. An unknown name still produces a threat
                // record, only with a null path.
                setMalignantObject(
                    binding.fakeThreatPackageInput.text.toString(),
                    ThreatType.Malware,
                    "Fake virus",
                    "Fake detect",
                    SeverityLevel.Medium,
                    setOf(VerdictCategory.DestructiveMalware),
                    binding,
                    fragment
                )
            }
            2 -> {
                val binding = payload as FeatureFlagsBinding
                val fragment = target as FeatureFlagsFragment
                val packageName = binding.resetAppDataPackageInput.text.toString()
                // An empty field posts no event.
                if (packageName.isNotEmpty()) {
                    fragment.postComplianceEventForAppsDataResetting(
                        setOf(packageName),
                        PunishmentType.ResetCertainAppData,
                        PolicyType.AntivirusBasesUpdated
                    )
                }
            }
            3 -> {
                val binding = payload as FeatureFlagsBinding
                val fragment = target as FeatureFlagsFragment
                // Blank or non-numeric input gives null and keeps the current interval, but the
                // check below still runs. For example, "15" sets 900000 ms.
                val minutes = binding.dnsCheckIntervalInput.text.toString().toLongOrNull()
                if (minutes != null) {
                    // the controller has to be initialized before its check interval is changed
                    fragment.dnsConnectivityController
                    DnsConnectivityControllerImpl.checkIntervalMillis = TimeUnit.MINUTES.toMillis(minutes)
                }
                (fragment.dnsConnectivityController as DnsConnectivityControllerImpl).checkDnsConnection()
            }
            else -> {
                // FeatureFlagsAdapter creates this listener with type 4, and any type other than 0
                // to 3 lands here.
                val adapter = target as FeatureFlagsAdapter
                adapter.callback.invoke(payload as Feature)
            }
        }
    }

    private fun setMalignantObject(
        packageName: String,
        threatType: ThreatType,
        verdict: String,
        ksnStatement: String,
        severityLevel: SeverityLevel,
        verdictCategories: Set<VerdictCategory>,
        binding: FeatureFlagsBinding,
        fragment: FeatureFlagsFragment
    ) {
        val packageManager = fragment.requireContext().packageManager
        // The path stays null when the package is not installed, and also when applicationInfo or
        // its sourceDir is null.
        val path = try {
            packageManager.getPackageInfo(packageName, 0).applicationInfo?.sourceDir
        } catch (e: PackageManager.NameNotFoundException) {
            val message = "Failed to get path for packageName: $packageName"
            val tag = Logger2.tag("x")
            // The message is written straight to each sink of the logger, with a null throwable.
            for (sink in Logger2.getInstance().sinks) {
                sink.log(tag, message, null)
            }
            null
        }

        val detailedThreatInfo = DetailedThreatInfo(
            threatType,
            verdict,
            ksnStatement,
            path,
            packageName,
            severityLevel,
            verdictCategories,
            false,
            binding.rescanRequiredCheckBox.isChecked,
            0L
        )

        // The detection checkbox chooses which collaborator receives the record. Both branches
        // pass the same DetailedThreatInfo.
        if (binding.rtpDetectionCheckBox.isChecked) {
            fragment.hdsStubInteractor.removeThreat(detailedThreatInfo)
        } else {
            fragment.scanActionProvider.removeThreat(detailedThreatInfo)
        }
    }
}
