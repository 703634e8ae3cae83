/*
 * Builds short crash descriptions for analytics. At construction it gathers the app's own package
 * names plus any given names and reduces them to a minimal prefix set. getDescription then walks
 * to the root cause and picks the first stack frame from those packages, or the top frame if none
 * matches. It appends the SDK level and the device maker and model.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.analytics.tracking.android.ExceptionParser;
import com.google.analytics.tracking.android.Log;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public final class PackageExceptionParser implements ExceptionParser {
	/*
	 * A set of previous collected prefixes
	 */
	private final TreeSet<String> appPackagePrefixes = new TreeSet<String>();

	public PackageExceptionParser(final Context context, final String... paramPackageNames) {
		populatePrefixes(context, Arrays.asList(paramPackageNames));
	}

	/**
	 * Collect possible *own* application package namespaces to detect
	 * assignment exception to external code base.
	 */
	private void populatePrefixes(final Context context, final List<String> packageNames) {
		final TreeSet<String> packages = collectAppPackages(context);
		packages.addAll(packageNames);

		// Cleared first because isAppPackage below checks each name against this set while it is
		// being rebuilt.
		this.appPackagePrefixes.clear();
		// The source set is sorted, so a shorter prefix such as com.x comes before com.x.ui, and
		// the longer one is then dropped as already covered. For com.x, com.x.ui and org.y, the
		// kept prefixes are com.x and org.y.
		for (final String packageName : packages) {
			if (!isAppPackage(packageName))
				this.appPackagePrefixes.add(packageName);
		}
	}

	private boolean isAppPackage(final String packageName) {
		for (final String prefix : this.appPackagePrefixes) {
			// This is a plain string prefix test, so the prefix com.x also matches a class in
			// com.xy.
			if (packageName.startsWith(prefix))
				return true;
		}
		return false;
	}

	private static TreeSet<String> collectAppPackages(final Context context) {
		final TreeSet<String> packages = new TreeSet<String>();
		if (context != null) {
			try {
				Context ctx = context;
				// Switching to the application context yields the app's own package even when a
				// component context is passed.
				ctx = ctx.getApplicationContext();

				String packageName = ctx.getPackageName();
				packages.add(packageName);

				// Components of all four kinds are requested, but only activity package names are
				// read below.
				final int maxFlags = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
						| PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS;
				final PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName,
						maxFlags);

				ActivityInfo[] activities = packageInfo.activities;
				if (activities != null) {
					for (final ActivityInfo activityInfo : activities) {
						packageName = activityInfo.packageName;
						packages.add(packageName);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// When the package is not found, the set keeps just the app's own name.
				Log.i("No package found");
			}
		}

		// With a null context the set is empty, so only the given names become prefixes.
		return packages;
	}

	@Override
	public final String getDescription(final String threadName, final Throwable thr) {
		Throwable exception = thr;
		// Walks to the deepest cause, whose frames show where the failure began.
		while (exception.getCause() != null)
			exception = exception.getCause();

		StackTraceElement appStackTraceElement = null;
		final StackTraceElement[] stackTraceElements = exception.getStackTrace();

		// A null or empty trace leaves no frame, and the location part of the description is
		// omitted.
		if (stackTraceElements != null && stackTraceElements.length != 0) {
			for (StackTraceElement element : stackTraceElements)
				if (isAppPackage(element.getClassName())) {
					appStackTraceElement = element;
					break;
				}
			// Falls back to the top frame when no frame belongs to an app package.
			if (appStackTraceElement == null)
				appStackTraceElement = stackTraceElements[0];
		}

		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(exception.getClass().getSimpleName());

		if (appStackTraceElement != null) {
			stringBuilder.append(String.format(" (@%s:%s:%s)",
					appStackTraceElement.getClassName(), appStackTraceElement.getMethodName(),
					appStackTraceElement.getLineNumber()));
		}

		// A result looks like NullPointerException (@com.x.Foo:bar:42) SDK-19 'maker model', with
		// the part in brackets present only when a frame was found.
		stringBuilder.append(String.format(" SDK-%d '%s %s'", Build.VERSION.SDK_INT,
				Build.MANUFACTURER, Build.MODEL));

		return stringBuilder.toString();
	}
}
