/*
 * Wizard step that shows the work-profile file-permission layout and advances when the all-files
 * permission check passes on resume. workProfileConnector must be assigned before onResume runs,
 * or the lateinit access throws.
 */
package app.workprofile.wizard

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment as b_2
import app.dialogs.ClickDispatcher
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import scep.transaction.ScepTransactionBase
import wizard.ui.ViewIds
import wizard.ui.WizardLayouts

class WorkProfileWizardStep(
    layoutInflater: LayoutInflater,
    fragmentManager: b_2
) : ScepTransactionBase(layoutInflater, fragmentManager) {

    lateinit var workProfileConnector: ProfileSyncMarker
    lateinit var rootView: View

    override fun inflateView(): View {
        val view = (inflater as LayoutInflater)
            .inflate(WizardLayouts.wizard_work_profile_file_permissions, null, false)
        rootView = view
        // If the layout lacks the continue button, the !! throws during inflation. ClickDispatcher
        // receives this step and the id 6.
        view.findViewById<Button>(ViewIds.wizard_button_continue)!!
            .setOnClickListener(ClickDispatcher(this, 6))
        return rootView
    }

    override fun onResume() {
        // The cast throws ClassCastException unless the injected marker is an
        // AndroidForWorkManager. When the check returns false, no action is taken.
        if ((workProfileConnector as AndroidForWorkManager).checkManageAllFilesPermission()) {
            proceed()
        }
    }
}
