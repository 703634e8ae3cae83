/*
 * Base for issues about recommended or mandatory apps that are missing or have the wrong version.
 * Each instance takes the app component's context, settings provider and APK downloader when
 * built; the summary shows the app name, falling back to the package name, and solve starts a
 * download of the app's APK. The companion's createIssues turns a list of apps into keyed issues,
 * choosing the subclass from the app type and the reason.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import dagger.internal.Preconditions as ComponentChecks
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.appfiltering.MissingApp
import app.di.ComponentHolder
import app.strings.StringUtils2
import java.util.ArrayList
import java.util.HashMap

/**
 * Basic class for creating app control issues.
 */
abstract class MissingApplicationIssue(key: String, type: IssueType, val appInfo: MissingApp) :
    ApplicationControlIssue(key, type) {
    /**
     * Filled in init from the app component; solve needs it to be a DownloadApkRepositoryImpl or
     * the cast throws.
     */
    val apkDownloader: ApkDownloadCallback

    init {
        val appComponent = ComponentHolder.daggerComponentsProvider.appComponent
        context = appComponent.context
        val provider = appComponent.getSettingsProvider()
        ComponentChecks.checkNotNull(provider)
        settingsProvider = provider
        val downloader = appComponent.apkDownloadCallbackProvider.get()
        // A null downloader throws here, so apkDownloader is never null after construction.
        ComponentChecks.checkNotNull(downloader)
        apkDownloader = downloader
    }

    override fun getSummary(): String =
        if (StringUtils2.hasText(appInfo.appEntry.name)) appInfo.appEntry.name else appInfo.getPackageName()

    @StringRes
    override fun getSolveButtonRes(): Int = StringResourceIds.issue_solve_button_install

    override fun solve(activity: FragmentActivity) {
        // A null URL is passed on to the downloader as an empty string.
        val url = appInfo.appEntry.url
        (apkDownloader as DownloadApkRepositoryImpl).downloadApk(
            url ?: "",
            appInfo.getPackageName(),
            appInfo.installed
        )
    }

    override fun getCategory(): IssueCategory = IssueCategory.AppControlPolicy

    enum class MissingAppType {
        Recommended,
        Mandatory
    }

    companion object {
        @JvmStatic
        fun createIssues(
            missingAppType: MissingAppType,
            missingApps: List<MissingApp>,
            prefix: String,
            reason: MissingApp.Reason
        ): HashMap<String, MissingApplicationIssue> {
            val issues = HashMap<String, MissingApplicationIssue>(missingApps.size)
            for (missingApp in missingApps) {
                // The key joins prefix, installed value and package name with no separator, so two
                // apps with the same three values share a key.
                val key = StringBuilder(prefix)
                    .append(missingApp.installed)
                    .append(missingApp.getPackageName())
                    .toString()
                // NotInstalled picks the Missing subclass and any other reason the
                // version-mismatch subclass; every issue is a Warning whatever the app type.
                val missingApplicationIssue = when (missingAppType) {
                    MissingAppType.Recommended -> {
                        if (reason === MissingApp.Reason.NotInstalled) MissingRecommendedApplicationIssue(
                            key,
                            IssueType.Warning,
                            missingApp
                        ) else RecommendedAppVersionMismatchIssue(
                            key, IssueType.Warning,
                            missingApp
                        )
                    }
                    MissingAppType.Mandatory -> {
                        if (reason === MissingApp.Reason.NotInstalled) MissingMandatoryAppIssue(
                            key,
                            IssueType.Warning,
                            missingApp
                        ) else MandatoryAppVersionMismatchIssue(
                            key, IssueType.Warning,
                            missingApp
                        )
                    }
                    else -> throw IllegalArgumentException("Unsupported type $missingAppType")
                }
                // put replaces an earlier issue with the same key, so the map can hold fewer
                // entries than missingApps.
                issues.put(key, missingApplicationIssue)
            }
            return issues
        }
    }
}
