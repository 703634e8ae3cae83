package appconfigreports

import app.policy2.AppConfigStore
import com.evvania.kmsshared.reports.ReportEventQueue

/**
 * Where the outcome of applying managed configurations to apps is reported: the event queue of
 * the reports, made on first use, and the store of the packages already reported.
 */
class AppConfigReportRepository(
    @JvmField val lazyReportEventQueue: dagger.Lazy<ReportEventQueue>,
    @JvmField val appConfigStore: AppConfigStore,
) {
    companion object {
        /**
         * Splits the package's error messages into texts of at most [maxLength] characters, each
         * starting with the package name and holding whole messages, one a line; a message too
         * long for one text is cut. Null messages are left out.
         */
        @JvmStatic
        fun splitMessages(packageName: String, maxLength: Int, messages: List<String?>): List<String> {
            val prefix = "$packageName:"
            val result = ArrayList<String>()
            val current = StringBuilder(prefix)
            for (message in messages) {
                if (message == null) continue
                val line = "\n" + message
                if (current.length > prefix.length && current.length + line.length > maxLength) {
                    result.add(current.toString())
                    current.setLength(0)
                    current.append(prefix)
                }
                current.append(line)
                if (current.length > maxLength) {
                    current.setLength(maxLength)
                }
            }
            if (current.length > prefix.length || result.isEmpty()) {
                result.add(current.toString())
            }
            return result
        }
    }
}
