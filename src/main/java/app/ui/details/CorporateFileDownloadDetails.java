/*
 * Event-details text for a file download into the corporate container. The report queue and
 * resources go to ReportsSender, and only the label differs.
 */
package app.ui.details;

import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.resources.ResourceProvider;

public final class CorporateFileDownloadDetails extends ReportsSender {
    public CorporateFileDownloadDetails(ReportEventQueue reportEventQueue, ResourceProvider resourceProvider) {
        super(reportEventQueue, resourceProvider);
    }

    @Override
    public final String getText() {
        // The text comes from the resource provider, so it follows the current locale.
        return this.resources.getString(StringResourceIds.str_event_details_file_download_corporate_container);
    }
}
