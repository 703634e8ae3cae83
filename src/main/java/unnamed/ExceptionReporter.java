/*
 * Uncaught-exception handler that reports each crash to the analytics tracker as a one-line
 * description, then passes the exception to the handler it wraps.
 */
package unnamed;

import android.content.Context;

import com.google.analytics.tracking.android.MapBuilder;

public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final PackageExceptionParser descriptionParser;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private String[] packagePrefixes;

	public ExceptionReporter(final Context context, final String[] packagePrefixes,
			final Thread.UncaughtExceptionHandler defaultHandler) {
		this.context = context;
		this.packagePrefixes = packagePrefixes;
		this.defaultHandler = defaultHandler;

		this.descriptionParser = new PackageExceptionParser(this.context,
				this.packagePrefixes);
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable exception) {
		final String description = descriptionParser.getDescription(thread.getName(), exception);
		// The report is sent before delegating because the wrapped handler may end the process.
		AppUtils.tracker.send(MapBuilder.createException(description, false) // Description,
																				// fatal
				.build());
		// The wrapped handler must be non-null, or this call throws inside the crash path.
		this.defaultHandler.uncaughtException(thread, exception);
	}
}
