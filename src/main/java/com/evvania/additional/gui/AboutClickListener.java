/*
 * Handles a click for any About-screen control, using the id given at construction. Ids 0 and 1
 * open details screens 1 and 2, 2 shows the additional-info dialog, and 3 to 6 open social-network
 * URLs. Any other id opens the video-channel URL.
 */
package com.evvania.additional.gui;

import android.view.View;

import app.antivirus2.UiUtils;

import com.dorrarex.view.StringResourceIds;

public final class AboutClickListener implements View.OnClickListener {

	public final int clickId;
	public final AboutActivity activity;

	public AboutClickListener(AboutActivity activity, int clickId) {
		this.clickId = clickId;
		this.activity = activity;
	}

	@Override
    public final void onClick(View view) {

		final AboutActivity activity = this.activity;
		switch (clickId) {

			case 0:
				// Throws NullPointerException early if the activity reference is null.
				activity.getClass();
				AboutDetailsActivity.start(1, activity);
				break;

			case 1:
				activity.getClass();
				AboutDetailsActivity.start(2, activity);
				break;

			case 2:
				activity.showAdditionalInfoDialog();
				break;

			case 3:
				UiUtils.openUrl(activity, activity.getString(StringResourceIds.about_facebook_url));
				break;

			case 4:
				UiUtils.openUrl(activity, activity.getString(StringResourceIds.about_vk_url));
				break;

			case 5:
				UiUtils.openUrl(activity, activity.getString(StringResourceIds.about_twitter_url));
				break;

			case 6:
				UiUtils.openUrl(activity, activity.getString(StringResourceIds.about_instagram_url));
				break;

			// Catches every id not listed above, including negative ones.
			default:
				UiUtils.openUrl(activity, activity.getString(StringResourceIds.about_youtube_url));
				break;
		}
	}
}
