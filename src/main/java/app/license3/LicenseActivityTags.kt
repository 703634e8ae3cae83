/*
 * Holds LicenseEnterCodeActivity's simple class name; requireNotNull throws when the object is
 * first used if that name is null.
 */
package app.license3

import com.evvania.activation.gui.LicenseEnterCodeActivity

object LicenseActivityTags {
    val activityName = requireNotNull(LicenseEnterCodeActivity::class.simpleName)
}
