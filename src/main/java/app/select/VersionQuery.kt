package app.select

import java.util.regex.Pattern
import kotlin.math.sign

class VersionQuery(@JvmField val query: String?, kind: Int) : SqlQuery {
    /**
     * Compares query with version2 part by part and returns -1, 0 or 1. Example: "1.10" against
     * "1.9" gives 1, because 10 > 9 numerically.
     */
    fun compareVersion(version2: String?): Int {
        // Split version strings into parts
        val parts1 = Pattern.compile("\\.").split(query!!)
        val parts2 = Pattern.compile("\\.").split(version2!!)

        // Find the common length between the two versions
        val commonLength = parts1.size.coerceAtMost(parts2.size)

        // Iterate through the common length and compare corresponding parts
        for (i in 0 until commonLength) {
            if (parts1[i] != parts2[i]) {
                // Numerical comparison for version components
                val num1 = try {
                    // Non-digits are stripped, so "2b" reads as 2. A part with no digits, or too
                    // large for Int, throws and counts as 0.
                    parts1[i].replace("[^\\d]".toRegex(), "").toInt()
                } catch (e: NumberFormatException) {
                    0
                }
                val num2 = try {
                    parts2[i].replace("[^\\d]".toRegex(), "").toInt()
                } catch (e: NumberFormatException) {
                    0
                }
                if (num1 != num2) return num1.compareTo(num2).sign
            }
        }

        // If all common parts are equal, compare based on length
        return (parts1.size - parts2.size).sign
    }

    override fun getSql(): String? {
        return query
    }

    override fun bindTo(statement: QueryStatement?) {
    }
}
