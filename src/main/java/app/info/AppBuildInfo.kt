/*
 * Exposes fixed build metadata: an install date, a digest string and schema version 3. All are
 * literal constants, not derived from the context or settings passed in.
 */
package app.info

import android.content.Context
import com.evvania.kmsshared.settings.Settings
import install.InstallInfo
import schema.SchemaInfo
import java.util.Date

class AppBuildInfo(
    private val context: Context,
    private val settings: Settings
) : InstallInfo, SchemaInfo {
    companion object {
        private val tag = requireNotNull(AppBuildInfo::class.simpleName)
    }

    val installDate = Date(1648024803000L)

    val digest = "6e72ac372e87335636c103b6b6a22d04"

    val schemaVersion = 3

}
