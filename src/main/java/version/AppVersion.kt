/*
 * AppVersion is a NumericVersion, with CURRENT fixed at 1.0.7.
 */
package version

import baseversion.NumericVersion

class AppVersion(vararg numbers: Int) : NumericVersion(*numbers) {
    companion object {
        @JvmField
        val CURRENT: AppVersion = AppVersion(1, 0, 7)

        init {
            AppVersion()
        }
    }
}
