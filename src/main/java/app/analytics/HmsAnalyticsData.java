/*
 * Declares an empty subclass of the HMS HianalyticsBaseData that adds no fields or behavior.
 */
package app.analytics;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public final class HmsAnalyticsData extends HianalyticsBaseData {
}
