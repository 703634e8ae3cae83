package com.evvania.issues;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core3.ApplicationComponent;
import helpers.StorageAccessUtils;
import app.intents.IntentHelper;
import app.logging.Logger2;
import storage.sdcard.StorageVolumeChecker;
import app.antivirus2.UiUtils;
import app.checks.Checks;
import com.dorrarex.dialogs.AvGetStorageAccessToRemoveThreatActivity;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.ThreatActionExecutor;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public final class AntivirusSkippedThreatsIssue extends AbstractIssue {
	public enum SkippedThreatIssueType {
		CanResolve,
		NeedToRequestPermissions,
		CanNotGetPermissions,
	}

	@NonNull
	public final ThreatActionExecutor threatActionHandler;
	@NonNull
	public final DetailedThreatInfo threatInfo;
	@NonNull
	public final SkippedThreatIssueType skippedType;

	public static synchronized ArrayList<AbstractIssue> createIssues(
			@NonNull final Collection<DetailedThreatInfo> threats,
			@NonNull final StorageVolumeChecker storageVolumeChecker,
			@NonNull final WorkProfileInfo workProfileInfo) {
		final ArrayList<AbstractIssue> issues = new ArrayList<>(threats.size());
		for (final DetailedThreatInfo threat : threats) {
			final String id = buildIssueKey(threat);
			final boolean needsSafAccessIfThreatIsOnSdCard =
				!threat.isApplication() && storageVolumeChecker.needsSafAccess(threat.getFileFullPath());
			final boolean canRequestSafAccess = !workProfileInfo.isProfileOwnerAdminPresent();
			final AbstractIssue issue =
				new AntivirusSkippedThreatsIssue(id, threat, needsSafAccessIfThreatIsOnSdCard, canRequestSafAccess);
			issues.add(issue);
		}
		return issues;
	}

	@NonNull
	public static String buildIssueKey(@NonNull final DetailedThreatInfo threat) {
		final StringBuilder sb =
			new StringBuilder(AntivirusSkippedThreatsIssue.class.getName());
		if (threat.isApplication()) {
			if (threat.isWorkProfileThreat()) {
				sb.append("-AfW-");
			}
			sb.append(threat.getPackageName());
		} else {
			sb.append(threat.getFileFullPath());
		}
		return sb.toString();
	}

	public AntivirusSkippedThreatsIssue(
			@NonNull final String id,
			@NonNull final DetailedThreatInfo threatInfo,
			final boolean needsSafAccessIfThreatIsOnSdCard,
			final boolean canRequestSafAccess) {
			super(id, threatInfo.getSeverityLevel() == SeverityLevel.High ? IssueType.Critical : IssueType.Warning, threatInfo.getSkippedAt());
		// Зависимости берутся из компонента приложения
		final ApplicationComponent appComponent = KisMainIntents.appComponent;
		final Context appContext = appComponent.appModule.context;
		Checks.checkNotNull(appContext);
		context = appContext;
		settingsProvider = (SettingsProvider) appComponent.settingsProviderProvider.get();
		threatActionHandler = (ThreatActionExecutor) appComponent.threatActionExecutorProvider.get();
		this.threatInfo = threatInfo;
		if (needsSafAccessIfThreatIsOnSdCard) {
			skippedType =
				canRequestSafAccess
					? SkippedThreatIssueType.NeedToRequestPermissions : SkippedThreatIssueType.CanNotGetPermissions;
		} else {
			skippedType = SkippedThreatIssueType.CanResolve;
		}
	}

	@Override
	public final int getDescriptionRes() {
		return 0;
	}

	@Override
	public final int getSolveButtonRes() {
		return SkippedThreatIssueType.CanNotGetPermissions == skippedType
			? StringResourceIds.issue_solve_button_more
			: StringResourceIds.av_threat_button_delete;
	}

	@Override
	public final int getTitleRes() {
		return StringResourceIds.av_threat_found_label;
	}

	@Override
	public final void solve(@Nullable final FragmentActivity context) {
		resolveThreat(false);
	}

	@Override
	public final void solveAdditional(@NonNull final FragmentActivity context) {
		resolveThreat(true);
	}

	public final void resolveThreat(final boolean moveToQuarantineIfPossible) {
		final DetailedThreatInfo threatInfo = this.threatInfo;
		final AvActionType actionType =
			!threatInfo.isApplication() && moveToQuarantineIfPossible
				? AvActionType.Quarantine : AvActionType.Delete;
		if (!threatInfo.isApplication() && new File(threatInfo.getFileFullPath()).exists()
			&& SkippedThreatIssueType.CanResolve != skippedType) {
			final Context context = this.context;
			switch (skippedType) {
				case NeedToRequestPermissions: {
					final Intent getWritePermissionIntent =
						new Intent(context, AvGetStorageAccessToRemoveThreatActivity.class);
					IntentHelper.ensureNewTask(context, getWritePermissionIntent);
					getWritePermissionIntent.putExtra("threatInfo", threatInfo);
					getWritePermissionIntent.putExtra("moveToQuarantine", moveToQuarantineIfPossible);
					context.startActivity(getWritePermissionIntent);
					break;
				}
				case CanNotGetPermissions: {
					UiUtils.openUri(context, StorageAccessUtils.helper.buildHelpUrl(context));
					break;
				}
				default:
					Logger2.log(
						AntivirusSkippedThreatsIssue.class.getSimpleName(),
						new UnsupportedOperationException("Issue type: " + skippedType + " is not handled"));
					break;
			}
			return;
		}
		threatActionHandler.execute(UserActionInitiatorType.IssuesScreen, threatInfo, actionType, null);
	}

	@Override
	public final boolean isSolvable() {
		return (SkippedThreatIssueType.CanNotGetPermissions != skippedType) && !threatInfo.isApplication();
	}

	@Override
	public final IssueCategory getCategory() {
		return null;
	}

	@Override
	public final FunctionalArea getFunctionalArea() {
		return FunctionalArea.Antivirus;
	}

	@Override
	public final CharSequence getTitle() {
		final StringBuilder builder = new StringBuilder();
		builder.append(context.getString(StringResourceIds.av_threat_found_label))
			.append(' ')
			.append(this.threatInfo.getVirusName());
		return builder.toString();
	}

	@Override
	public final String getDetails() {
		return isSolvable() ? context.getString(StringResourceIds.issue_solve_button_quarantine) : null;
	}

	@Override
	public final String getSummary() {
		switch (skippedType)
		{
			case NeedToRequestPermissions:
				return context.getString(StringResourceIds.issue_skipped_threat_no_write_access_to_storage);
			case CanNotGetPermissions:
				return context.getString(StringResourceIds.issue_skipped_threat_can_not_get_write_access_to_storage);
			default:
				return "";
		}
	}

	@Override
	public final String getDescription() {
		final StringBuilder builder = new StringBuilder();
		final Context context = this.context;
		final DetailedThreatInfo threat = this.threatInfo;
		final ThreatType type = threat.getThreatType();
		final boolean isKpsnDecision = threat.isKpsnClientDecision();
		if (ThreatType.Adware == type) {
			builder.append(context.getString(isKpsnDecision
				? StringResourceIds.str_label_adware_found_by_kpsn
				: StringResourceIds.str_event_title_adware_found))
				.append("\r\n\r\n");
		} else if (ThreatType.Riskware == type) {
			builder.append(context.getString(isKpsnDecision
				? StringResourceIds.av_threat_riskware_legal_notice_detected_by_kpsn
				: StringResourceIds.av_threat_riskware_legal_notice))
				.append("\r\n\r\n");
		} else if (isKpsnDecision) {
			builder.append(context.getString(StringResourceIds.str_label_kpsn_virus_found))
				.append("\r\n\r\n");
		}
		if (threat.isApplication()) {
			final PackageManager packageManager = context.getPackageManager();
			String packageLabel;
			try {
				final ApplicationInfo info = packageManager.getApplicationInfo(threat.getPackageName(), 0);
				packageLabel = packageManager.getApplicationLabel(info).toString();
			} catch (PackageManager.NameNotFoundException e) {
				packageLabel = threat.getPackageName();
			}
			final int stringId = threat.isWorkProfileThreat()
				? StringResourceIds.av_threat_app_name_label_in_afw
				: StringResourceIds.av_threat_app_name_label;
			builder.append(context.getString(stringId))
				.append(' ')
				.append(packageLabel);
		} else {
			builder.append(context.getString(StringResourceIds.av_threat_path_label))
				.append(' ')
				.append(threat.getFileFullPath());
		}
		return builder.toString();
	}

	@Override
	public final boolean isIgnored() {
		return false;
	}

	@Override
	public final boolean equals(Object o) {
		if (super.equals(o)) {
			final AntivirusSkippedThreatsIssue object = (AntivirusSkippedThreatsIssue) o;
			if (this.skippedType == object.skippedType) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int result = id.hashCode();
		result = 31 * result + skippedType.hashCode();
		return result;
	}
}
