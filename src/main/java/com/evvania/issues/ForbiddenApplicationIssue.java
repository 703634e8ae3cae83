package com.evvania.issues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.executor.SecurityUtils;
import app.di.ComponentHolder;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.strings.StringUtils2;
import uninstall.UninstallComponent;
import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.appcontrol.AppUninstallLauncher;
import com.evvania.endpoint.appfiltering.AppFilterListener;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.endpoint.appfiltering.BlockedAppInfo;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.evvania.licensing.LicensedAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class ForbiddenApplicationIssue extends ApplicationControlIssue {
    public final BlockedAppInfo forbiddenApp;

    public ForbiddenApplicationIssue(@NonNull final String id, @NonNull final BlockedAppInfo forbiddenApp) {
        super(id, IssueType.Warning);
        this.forbiddenApp = forbiddenApp;
    }

    public static HashMap<String, ForbiddenApplicationIssue> createIssuesByKey(final LinkedHashSet<BlockedAppInfo> forbiddenAppsByCategory)
    {
        final HashMap<String, ForbiddenApplicationIssue> issues = new HashMap<>(forbiddenAppsByCategory.size());
        for (final BlockedAppInfo forbiddenApp : forbiddenAppsByCategory) {
            final String key = ForbiddenApplicationIssue.class.getName() + forbiddenApp.packageName;
            issues.put(key, new ForbiddenApplicationIssue(key, forbiddenApp));
        }
        return issues;
    }

    public static synchronized Map<String,ForbiddenApplicationIssue> createIssuesIfLicensed(@NonNull final AppFilterListener appFilterListener, @NonNull final LicenseController licenseManagerHolder) {
        return ((LicenseManager) licenseManagerHolder).licenseInfo.isActionAllowed(LicensedAction.AppControl)
                ? createIssuesByKey(((AppFilteringController) appFilterListener).collectBlockedApps(ApplicationControl.BanReason.Any))
                : Collections.emptyMap();
    }

    @Override
    public final int getDescriptionRes() {
        return 0;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_forbidden_application_title;
    }

    @Override
    public final String getSummary() {
        return StringUtils2.isNotBlank(forbiddenApp.displayName) ? forbiddenApp.displayName : forbiddenApp.packageName;
    }

    @Override
    public final String getDescription() {
        final AppControlCategory category = this.forbiddenApp.category;
        if (category == null) {
            return context.getString(StringResourceIds.issue_forbidden_application_description_without_category);
        } else {
            return String.format(context.getString(StringResourceIds.issue_forbidden_application_description_with_category),
                    SecurityUtils.getCategoryName(category, context));
        }
    }

    @Override
    public final String getUrl() {
        return forbiddenApp.url;
    }

    @Override
    public final void solve(@Nullable FragmentActivity context) {
        final KMSApplication application = ComponentHolder.application;
        final FragmentActivityProvider activityProvider = new FragmentActivityProvider(context);
        final UninstallComponent uninstallComponent =
                application.getAppComponent().activityComponent(activityProvider).uninstallComponent();
        final AppUninstallLauncher launcher = (AppUninstallLauncher) uninstallComponent.launcher;
        launcher.launchUninstall(forbiddenApp.packageName, null, null);
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_uninstall;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.AppControlPolicy;
    }
}
