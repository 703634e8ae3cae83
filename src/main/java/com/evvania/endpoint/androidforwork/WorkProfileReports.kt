/*
 * Bundles a report event queue with a resource provider; adds no logic.
 */
package com.evvania.endpoint.androidforwork

import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.resources.ResourceProvider

class WorkProfileReports(val reports: ReportEventQueue, val resourceProvider: ResourceProvider) {

}
