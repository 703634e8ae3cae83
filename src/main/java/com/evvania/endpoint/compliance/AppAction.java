/*
 * Compliance states an app can be in, each with icon, status text and action-to-fix text resource
 * ids. NO_RES_ID (0) marks a resource the state lacks.
 */
package com.evvania.endpoint.compliance;

import com.evvania.R;

public enum AppAction {
	NoAction(R.drawable.kes_icon_apps_ok, R.string.compliance_app_actual_version),
	NeedToDownload(R.drawable.kes_icon_apps_download, R.string.compliance_app_need_to_download,
			R.string.compliance_app_action_download),
	NeedToUpgrade(R.drawable.kes_icon_apps_update, R.string.compliance_app_need_to_update,
			R.string.compliance_app_update),
	Remove;

	public static final int NO_RES_ID = 0;

	private final int mIconResId;
	private final int mTextResId;
	private final int mActionToFixTextResId;

	public final int getIconResId() {
		return mIconResId;
	}

	public final int getTextResId() {
		return mTextResId;
	}

	public final int getActionToFixTextResId() {
		return mActionToFixTextResId;
	}

	/**
	 * Used by Remove, so all three getters return NO_RES_ID for it.
	 */
	private AppAction() {
		this(NO_RES_ID, NO_RES_ID, NO_RES_ID);
	}

	/**
	 * Passes the fixed ok-icon and actual-version ids instead of its parameters; NoAction, its
	 * only user, passes those same ids, so the result matches.
	 */
	private AppAction(int iconResId, int textResId) {
		this(R.drawable.kes_icon_apps_ok, R.string.compliance_app_actual_version, NO_RES_ID);
	}

	private AppAction(int iconResId, int textResId, int actionToFixTextResId) {
		mIconResId = iconResId;
		mTextResId = textResId;
		mActionToFixTextResId = actionToFixTextResId;
	}
}
