/*
 * Acts as a dialog button handler for LicenseEnterCodeActivity. Mode 0 acts like a back press, and
 * any other mode closes the activity and opens LicenseInfoActivity.
 */
package app.license3

import android.content.DialogInterface
import android.content.Intent
import com.evvania.activation.gui.LicenseEnterCodeActivity
import com.evvania.activation.gui.LicenseInfoActivity

class LicenseActivityClickListener(
    private val activity: LicenseEnterCodeActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        with(activity) {
            when (mode) {
                0 -> onBackPressed()
                else -> {
                    // finish() runs before startActivity, and both are called on the wrapped
                    // activity, so the Intent uses it as its context.
                    finish()
                    startActivity(Intent(this, LicenseInfoActivity::class.java))
                }
            }
        }
    }

}
