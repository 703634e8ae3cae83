/*
 * The screen where the user types a license code and sees the result of activating it. onCreate
 * inflates the binding, attaches a CodeInputWatcher to the code field and an ActionClickListener
 * to the activate button, then gets a LicenseViewModel and observes its state. Each state goes
 * through updateState, which manages one loading dialog under a shared fragment tag:
 * SendingCodeState shows it, and the warning, error and success states dismiss it and report the
 * result inline or in an alert dialog. onDestroy sets binding and viewModel to null.
 */
package com.evvania.activation.gui

import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import text.format.CodeInputWatcher
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.KisMainIntents
import com.evvania.databinding.LicenseEnterCodeBinding
import com.evvania.libadminkit.NoInternetException
import com.evvania.licensing.ActivationErrorMessages
import androidx.fragment.app.DialogFragment as LoadingDialogFragment
import app.license3.ActivationState
import app.license3.BackedError
import app.license3.LicenseActivityClickListener
import app.license3.LicenseActivityTags
import app.license3.LicenseError
import app.license3.LicenseSuccess
import app.license3.LicenseViewModel
import app.license3.LicenseWarning
import app.license3.SendingCodeState
import app.license3.UnknownError
import lockscreen.ActionClickListener
import app.wizard2.LicenseWizardDialog

class LicenseEnterCodeActivity : BaseAppCompatActivity() {
    var viewModel: LicenseViewModel? = null
    internal var binding: LicenseEnterCodeBinding? = null
    /**
     * This field is built when the activity object is constructed, before onCreate runs, and it is
     * attached to the code field in onCreate.
     */
    private val textWatcher = CodeInputWatcher(this, 3)
    lateinit var viewModelFactory: ViewModelProvider.Factory

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The emitter and the factory are assigned before super.onCreate, so they already hold
        // values when the base class's onCreate runs.
        val appComponent = KisMainIntents.appComponent
        activityLifecycleEventEmitter = appComponent.scanEventProvider.get()
        viewModelFactory = appComponent.viewModelFactoryProvider.get()
        super.onCreate(savedInstanceState)
        binding = LicenseEnterCodeBinding.inflate(
            getLayoutInflater()
        )
        setContentView(binding!!.getRoot())

        setSupportActionBar(binding!!.toolbar)
        binding!!.activateButton.setEnabled(false)
        binding!!.licenseCodeEditText.addTextChangedListener(textWatcher)
        binding!!.activateButton.setOnClickListener(
            ActionClickListener(
                3, this, binding!!
            )
        )

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // ViewModelProvider returns the instance held in this activity's ViewModelStore, so an
        // activity recreated on a configuration change gets the same LicenseViewModel back.
        viewModel = ViewModelProvider(
            viewModelStore, viewModelFactory, defaultViewModelCreationExtras
        )[LicenseViewModel::class.java]
        viewModel!!.state
            .observe(
                this,
                ::updateState
            )
    }

    override fun onDestroy() {
        // updateState checks binding for null before it writes any inline text, so clearing
        // binding here is tolerated.
        binding = null
        viewModel = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is the up arrow enabled in onCreate. It acts like the back key, and the item counts
        // as handled.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dispatches on the concrete state subtype. A null state or any other subtype changes nothing.
     * Every branch except SendingCodeState dismisses the loading dialog found under
     * LicenseActivityTags.activityName, if one is showing.
     */
    private fun updateState(licenseActivationResult: ActivationState?) {
        var errorResId: Int
        var titleResId: Int

        if (licenseActivationResult is LicenseWarning) {
            val dialog = supportFragmentManager.findFragmentByTag(LicenseActivityTags.activityName) as LoadingDialogFragment?
            if (dialog != null) {
                dialog.dismiss()
            }
            if (binding != null) {
                // UnknownError.INSTANCE maps to the code-already-used-by-this-device text. A
                // BackedError is mapped from its backend code, falling back to the unknown-result
                // text when the mapping throws IllegalArgumentException. Any other code also gets
                // the unknown-result text. A warning is shown inline under the field, not in a
                // dialog.
                errorResId = when (val code = licenseActivationResult.errorCode) {
                    UnknownError.INSTANCE -> StringResourceIds.str_activation_error_code_is_used_by_this_device
                    is BackedError -> try {
                        ActivationErrorMessages.getErrorMessageResId(code.backendErrorCode)
                    } catch (e: IllegalArgumentException) {
                        StringResourceIds.str_activation_error_unknown_result_code
                    }
                    else -> StringResourceIds.str_activation_error_unknown_result_code
                }
                binding!!.licenseCodeEditInfo.text = getString(errorResId)
            }
        } else if (licenseActivationResult is LicenseError) {
            val activity = supportFragmentManager.findFragmentByTag(LicenseActivityTags.activityName) as LoadingDialogFragment?
            if (activity != null) {
                activity.dismiss()
            }
            if (binding != null) {
                binding!!.licenseCodeEditInfo.text = ""
            }
            // Only a NoInternetException gets the no-connection title and message. Any other
            // throwable, or null, gets the unknown-error pair.
            if (licenseActivationResult.throwable is NoInternetException) {
                titleResId = StringResourceIds.str_activation_no_internet_title
                errorResId = StringResourceIds.str_activation_error_no_connection
            } else {
                titleResId = StringResourceIds.str_activation_unknown_error_title
                errorResId = StringResourceIds.str_activation_error_unknown_result_code
            }

            AlertDialog.Builder(this)
                .setTitle(titleResId)
                .setMessage(errorResId)
                .setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
                .show()
        } else if (licenseActivationResult is LicenseSuccess) {
            val activity = supportFragmentManager.findFragmentByTag(LicenseActivityTags.activityName) as LoadingDialogFragment?
            if (activity != null) {
                activity.dismiss()
            }
            if (binding != null) {
                binding!!.licenseCodeEditInfo.text = ""
            }

            val license = licenseActivationResult.license
            // For example, an endTime of 0 leaves message empty, so the success dialog shows only
            // its title and buttons.
            val endTime = if (license.isActive()) license.getEndTime() else license.getExpirationTime()
            var message = ""
            if (endTime > 0L) {
                message = getText(StringResourceIds.str_license_subscription_end_date).toString() + " " +
                    DateUtils.formatDateTime(this, endTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME)
            }

            AlertDialog.Builder(this)
                .setTitle(StringResourceIds.enter_license_success_title)
                .setMessage(message)
                .setNegativeButton(StringResourceIds.enter_license_success_button_close, LicenseActivityClickListener(this, 0))
                .setPositiveButton(StringResourceIds.enter_license_success_button_go_to_license_info, LicenseActivityClickListener(this, 1))
                .show()
        } else if (licenseActivationResult is SendingCodeState) {
            if (binding != null) {
                binding!!.licenseCodeEditInfo.text = ""
            }
            // The loading dialog is shown only when no fragment holds the tag yet.
            // executePendingTransactions adds it at once, so a SendingCodeState that arrives right
            // after finds it by tag and does not stack a second copy.
            val dialog = supportFragmentManager.findFragmentByTag(LicenseActivityTags.activityName)
            if (dialog == null) {
                LicenseWizardDialog().show(supportFragmentManager, LicenseActivityTags.activityName)
                supportFragmentManager.executePendingTransactions()
            }
        }
    }
}
