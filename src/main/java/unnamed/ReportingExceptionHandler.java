/*
 * Crash report handler that passes each saved report to Reports under id 47 before the parent
 * CrashReportHandler writes it.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.IOException;

public final class ReportingExceptionHandler extends CrashReportHandler {
	private KMSApplication application;

	public ReportingExceptionHandler(KMSApplication application, Context context, Thread.UncaughtExceptionHandler previousHandler) {
		super(context, previousHandler);
		this.application = application;
	}

	/**
	 * Reports.add runs first, so the report is already recorded there even if the parent's write
	 * throws IOException.
	 */
	@Override
	public final void saveToFile(String reportString) throws IOException {
		Reports.add(47, reportString);
		super.saveToFile(reportString);
	}
}
