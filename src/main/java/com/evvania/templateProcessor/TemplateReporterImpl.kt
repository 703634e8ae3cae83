/*
 * Pairs the report queue with string resources so template processing can queue localized reports
 * about blank tags.
 */
package com.evvania.templateProcessor

import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.resources.ResourceProvider

class TemplateReporterImpl(val reports: ReportEventQueue, val resourceProvider: ResourceProvider) : TemplateCallback
