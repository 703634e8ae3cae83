/*
 * Hosts one apps-list fragment, chosen by a mode passed as an ordinal in the "show apps filter"
 * extra. The static start methods write the ordinal. onCreate reads it, defaulting to Recommended,
 * and adds the matching fragment to view_root only on first creation, because a restored instance
 * gets its fragment back from the fragment manager.
 */
package com.evvania.endpoint.compliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evvania.KisFragmentActivity;
import com.evvania.R;

public class AppsActivity extends KisFragmentActivity {
	/**
	 * Recommended's ordinal, 0, used when the extra is absent.
	 */
	private static final int defaultMode;

	static {
		defaultMode = (AppsActivity$Mode.Recommended).ordinal();
	}

	public AppsActivity() {
		super(R.layout.kes_activity_apps);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			BaseAppsFragment fragment;
			// The ordinal indexes values(), so ordinal 1 selects Missing and RequiredAppsFragment;
			// a value outside 0..2 throws ArrayIndexOutOfBoundsException.
			AppsActivity$Mode mode = AppsActivity$Mode.values()[getIntent().getIntExtra("show apps filter", defaultMode)];
			switch (mode) {
				case Missing:
					fragment = new RequiredAppsFragment();
					break;
				case Forbidden:
					fragment = new ForbiddenAppsFragment();
					break;
				default:
					fragment = new RecommendedAppsFragment();
			}
			getSupportFragmentManager().beginTransaction()
				.add(R.id.view_root, fragment)
				.commit();
		}
	}

	public static void startRecommended(FragmentActivity activity) {
		Intent intent = new Intent(activity, AppsActivity.class);
		intent.putExtra("show apps filter", (AppsActivity$Mode.Recommended).ordinal());
		activity.startActivity(intent);
	}

	public static void startMissing(Context context) {
		Intent intent = new Intent(context, AppsActivity.class);
		intent.putExtra("show apps filter", (AppsActivity$Mode.Missing).ordinal());

		// Starting an activity from a non-activity context, such as a service, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	public static void startForbidden(Context context) {
		Intent intent = new Intent(context, AppsActivity.class);
		intent.putExtra("show apps filter", (AppsActivity$Mode.Forbidden).ordinal());
		context.startActivity(intent);
	}
}
