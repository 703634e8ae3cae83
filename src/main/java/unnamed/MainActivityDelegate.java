/*
 * Main-activity helper built on the base delegate. It swaps fragments into layout containers. On
 * resume it arms the bases-update failure handler, warns when the app is installed on external
 * storage and shows the decrypt dialog, then runs the base resume logic last.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvania.KisFragmentActivity;
import com.evvania.antivirus.AntivirusEvent;

public final class MainActivityDelegate extends BaseActivityDelegate {

	public MainActivityDelegate(final KisFragmentActivity activity,
			final int layoutResId) {
		super(activity, layoutResId);
	}

	public MainActivityDelegate(final KisFragmentActivity activity,
			final int layoutResId, int themeResId) {
		super(activity, layoutResId, themeResId);
	}
	
	public final FragmentActivity getFragmentActivity() {
		return (FragmentActivity) super.getActivity();
	}

	public final <F extends Fragment> F replaceFragment(
			final int resourceId, final Class<? extends Fragment> clazz,
			final String tag, final Bundle args, final Predicate2<Fragment> filter, 
			final FragmentManager fragmentManager, final FragmentTransaction transaction) {
		// Stays null, and is returned as null, when the container view is missing from the current
		// layout.
		F fragment = null;
		if (((FragmentActivity) super.getActivity()).findViewById(resourceId) != null) {
			fragment = (F) fragmentManager.findFragmentById(resourceId);
			// An existing fragment is kept only when a filter is given and accepts it. With a null
			// filter, a new instance is always created.
			if (fragment == null || filter == null || !filter.test(fragment)) {
				fragment = (F) Fragment.instantiate(((FragmentActivity) super.getActivity()),
						clazz.getName(), args);
				// The replace is only queued here; the caller owns the transaction and must commit
				// it.
				transaction.replace(resourceId, fragment, tag);
			}
		}
		return fragment;
	}

	@Override
	public final void onResume() {
		// Each resume adds a new handler both to the router and to the registry's listener list.
		final BasesUpdateFailureHandler handler =
				new BasesUpdateFailureHandler((FragmentActivity) super.getActivity());
		CallbackRegistry sibs = super.subscriptions;
		sibs.owner.subscribeTo(AntivirusEvent.class, handler);
		sibs.listeners.add(handler);

		final FragmentActivity activity = (FragmentActivity) super.getActivity();
		final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
		// FLAG_EXTERNAL_STORAGE is set when the app is installed on external storage. A lookup
		// failure for the own package is ignored and shows no dialog.
		try {
			if ((activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), 0).flags 
					& ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				ExternalMemoryDialogFragment.show(supportFragmentManager);
			}
		} catch (PackageManager.NameNotFoundException e) {}
		DecryptDialogHelper.showDecryptDialog(activity);
		// Base resume runs last, so its Resumed event is posted after the handler above is
		// subscribed.
		super.onResume();
	}
}
