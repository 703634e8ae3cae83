package com.evvania.issues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.endpoint.compliance.appcontrol.AppsActivity;

import java.util.List;

public class ForbiddenAppGroupIssue extends AppControlGroupIssue {
    public final ApplicationControl.BanReason banReason;

    public ForbiddenAppGroupIssue(@NonNull final String key, @NonNull ApplicationControl.BanReason banReason, @NonNull final List apps) {
        super(key, IssueType.Warning, apps);
        this.banReason = banReason;
    }

    @Override
    public final int getDescriptionRes() {
        return ApplicationControl.BanReason.Category == banReason
                ? StringResourceIds.issues_group_installed_apps_from_forbidden_categories_description
                : StringResourceIds.issues_group_installed_forbidden_apps_description;
    }

    @Override
    public final int getTitleRes() {
        return ApplicationControl.BanReason.Category == banReason
                ? StringResourceIds.issues_group_installed_apps_from_forbidden_categories_title
                : StringResourceIds.issues_group_installed_forbidden_apps_title;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issues_group_solve_button_title;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.AppControlPolicy;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.AppControl;
    }


    @Override
    public final void solve(@Nullable FragmentActivity context) {
        if (ApplicationControl.BanReason.Category == banReason)
            AppsActivity.launchForbiddenByCategory(context);
        else
            AppsActivity.launchForbiddenByList(context);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ForbiddenAppGroupIssue that = (ForbiddenAppGroupIssue) o;

        return banReason == that.banReason;
    }

    @Override
    public final int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (banReason != null ? banReason.hashCode() : 0);
        return result;
    }
}
