/*
 * Routes clicks from many unrelated screens through one listener, where the integer kind picks the
 * branch and target and argument are cast to the types that branch expects. Kinds 0 through 9 each
 * have their own branch, and any other value goes to the app-list action branch. Each branch reads
 * what it needs from its target, changes settings, view models, the clipboard or views, and then
 * starts an activity, a task or a reactive chain, or finishes the screen. A mismatch between kind
 * and the runtime types of target or argument fails with a ClassCastException when that branch
 * runs.
 */
package lockscreen

import app.agreement.AgreementCoordinator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.apps.AppItemModel
import appactions.AppsListHolder
import app.util2.SharedState
import com.dorrarex.components.mdm.SettingsScope
import com.dorrarex.components.mdm.exchange.ExchangePlugin
import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity
import com.dorrarex.issues.IssueTaskAdapter as IssueActionFunction
import com.dorrarex.issues.IssuesViewModel
import lockscreen.PinLockScreen as PinFlipIntroViewModel
import com.dorrarex.view.ScanObjectSelectionActivity
import com.dorrarex.view.UpdateRetainedFragment as ScanObjectSelectionFragment
import com.dorrarex.view.StringResourceIds
import com.dorrarex.viewmodel.ScanStateUpdater
import com.dorrarex.viewmodel.StatusType
import com.dorrarex.viewmodel.StatusTypes
import com.evvania.databinding.LicenseEnterCodeBinding
import com.fenvevel.kiosk.launcher.KioskLauncherAdapter
import com.fenvevel.kiosk.launcher.LauncherItemViewHolder
import com.fenvevel.samsung.kssshared.KSSSubsystemFactory
import com.evvania.ViewIds
import com.evvania.activation.gui.LicenseCodeEnterView
import com.evvania.activation.gui.LicenseEnterCodeActivity
import com.evvania.additional.gui.AboutActivity
import com.evvania.additional.gui.GdprAgreementFragment
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.compliance.appcontrol.AppAction
import com.evvania.endpoint.compliance.appcontrol.BaseAppsFragment
import com.evvania.gui.AppCategoryCheckActivityDebug
import com.evvania.gui.mdm.exchange.ExchangeSettingsDialogActivity
import com.evvania.issues.Issue
import unnamed.Plugin as PluginControl
import com.evvania.libadminkit.AdminKitCommand
import com.evvania.licensing.LicenseController
import com.evvania.settings.ValidatedEditTextPreference
import app.camerablock.CompatUtils
import androidx.appcompat.app.AlertDialog as PromptDialog
import io.reactivex.internal.observers.EmptyCompletableObserver
import kotlin.jvm.internal.Ref
import app.license3.BackedError as ActivationErrorCode
import licenseentry.ActivationErrors
import app.license3.LicenseError as ActivationFailedWithException
import app.license3.LicenseWarning as ActivationRejected
import app.license3.SendingCodeState as ActivationSucceeded
import app.license3.LicenseKeyValidation as LicenseCodeFormat
import app.license.LicenseManager as LicenseManagerImpl
import app.logging.Logger2
import io.reactivex.Flowable as BufferDefaults
import io.reactivex.Completable as CompletableTask
import io.reactivex.internal.functions.ObjectHelper as RxPreconditions
import io.reactivex.schedulers.Schedulers as SchedulerProvider
import tasks.CategoryCheckTask
import app.strings.StringUtils2
import strings.ValidationPatterns as EmailPatterns

/** Click handler shared by several screens; [kind] selects the action performed. */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : View.OnClickListener {
    /**
     * Holds no state of its own, so every click repeats the same casts and lookups. A target or
     * argument of the wrong type for the given kind throws here rather than being ignored.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val viewModel = target as PinFlipIntroViewModel
                (argument as Button).isEnabled = false
                var intent = Intent("com.android.phone.EmergencyDialer.DIAL")
                val context = viewModel.context
                // Fall back to the dialer component when no activity handles the action.
                if (context.packageManager.queryIntentActivities(intent, 131072).isEmpty()) {
                    intent = Intent()
                    intent.component = ComponentName(
                        "com.android.phone",
                        "com.android.phone.EmergencyDialer",
                    )
                }

                // Adds two launch flags to whichever intent was chosen, the action-based one or
                // the explicit component one, before it is started.
                intent.addFlags(0x4000000)
                intent.addFlags(0x10000000)
                context.startActivity(intent)
                // Runs only after startActivity returns. If startActivity throws because no
                // activity matches, the view model is never told, and the button stays disabled.
                viewModel.onEmergencyDialerStarted()
            }
            1 -> {
                val activity = target as AppCategoryCheckActivityDebug
                // Passes the current text of the argument field, converted to a string, so later
                // edits to the field do not change the task's input.
                CategoryCheckTask(activity, 1).execute((argument as EditText).text.toString())
            }
            2 -> {
                val activity = target as ExchangeSettingsDialogActivity
                val scope = argument as SettingsScope
                val emailInput = activity.findViewById<EditText>(ViewIds.email)!!.text.toString()
                val emailError = StringResourceIds.str_dialog_exchange_settings_params_email_error
                // The email is checked against a regular expression pattern, while the login and
                // password further down are checked with StringUtils2.isInvalid.
                val emailInvalid = !EmailPatterns.EMAIL_PATTERN.matcher(emailInput).matches()
                val emailField = activity.findViewById<TextView>(ViewIds.dialog_error)!!

                // Email, login and password all write to the same dialog_error view. Each check
                // runs only when the one before it passed, so the view shows just the first
                // failure; for example, a bad email with an empty password shows only the email
                // message.
                when {
                    emailInvalid -> {
                        emailField.visibility = View.VISIBLE
                        emailField.text = activity.getString(emailError)
                    }
                    else -> emailField.visibility = View.GONE
                }

                // Each later check either hides the shared error view or replaces its text, so a
                // stale message from an earlier check never stays next to a new one.
                if (!emailInvalid) {
                    val loginInput = activity.findViewById<EditText>(
                        ViewIds.login
                    )!!.text.toString()
                    val loginError = StringResourceIds.str_dialog_exchange_settings_params_login_error
                    val loginInvalid = StringUtils2.isInvalid(loginInput)
                    val loginField = activity.findViewById<TextView>(ViewIds.dialog_error)!!

                    when {
                        loginInvalid -> {
                            loginField.visibility = View.VISIBLE
                            loginField.text = activity.getString(loginError)
                        }
                        else -> loginField.visibility = View.GONE
                    }

                    if (!loginInvalid) {
                        val passwordInput = activity.findViewById<EditText>(
                            ViewIds.password
                        )!!.text.toString()
                        val passwordError = StringResourceIds.str_dialog_exchange_settings_params_password_error
                        val passwordInvalid = StringUtils2.isInvalid(passwordInput)
                        val passwordField = activity.findViewById<TextView>(ViewIds.dialog_error)!!

                        when {
                            passwordInvalid -> {
                                passwordField.visibility = View.VISIBLE
                                passwordField.text = activity.getString(passwordError)
                            }
                            else -> passwordField.visibility = View.GONE
                        }

                        if (!passwordInvalid) {
                            val exchangeSettingsSection = activity.settings.exchangeSettings
                            // Scope chooses between the device and container connection data. Any
                            // scope other than Device is treated as container here and in the
                            // other two scope checks below.
                            val data = if (scope == SettingsScope.Device) {
                                exchangeSettingsSection.deviceExchangeConnectionData
                            } else {
                                exchangeSettingsSection.containerExchangeConnectionData
                            }

                            data.setEmail(emailInput)
                            data.setUsername(loginInput)
                            data.setPassword(passwordInput)

                            // Saves with commitWithoutEvent, so the stored data changes without
                            // the usual change event. The plugin is then updated directly in the
                            // step below.
                            if (scope == SettingsScope.Device) {
                                exchangeSettingsSection.edit().setDeviceExchangeConnectionData(data).commitWithoutEvent()
                            } else {
                                exchangeSettingsSection.edit().setContainerExchangeConnectionData(data).commitWithoutEvent()
                            }

                            val manager = activity.exchangeManager
                            // Looks up the plugin while holding the manager's lock and treats a
                            // disabled plugin the same as a missing one. In both cases no account
                            // is applied, but the settings are still saved and the activity still
                            // finishes.
                            val control: PluginControl? = synchronized(manager) {
                                val found = manager.getPlugin("com.dorrarex.components.mdm.exchange.ExchangePlugin") as PluginControl?
                                if (found == null || !found.isEnabled) {
                                    null
                                } else {
                                    found
                                }
                            }

                            val plugin = control as ExchangePlugin?
                            if (plugin != null) {
                                // Builds a fresh PKCS12 pair for each apply. Its second element is
                                // passed as the byte array and its first as the string.
                                val pair = SharedState.createPkcs12Pair()
                                val pluginSettings = plugin.settings.exchangeSettings
                                // Passes both the current and the previous connection data for the
                                // scope, read from the plugin's own settings object after the save
                                // above.
                                plugin.applyAccount(
                                    if (scope == SettingsScope.Device) {
                                        pluginSettings.deviceExchangeConnectionData
                                    } else {
                                        pluginSettings.containerExchangeConnectionData
                                    },
                                    if (scope == SettingsScope.Device) {
                                        pluginSettings.previousDeviceExchangeConnectionData
                                    } else {
                                        pluginSettings.previousContainerExchangeConnectionData
                                    },
                                    pair.second as ByteArray,
                                    pair.first as String,
                                    scope,
                                    true,
                                )
                                // Only a NotInitializedException from the refresh is caught and
                                // logged, so the dialog still closes. Any other exception
                                // propagates out of onClick.
                                try {
                                    plugin.exchangeService.getClient().refresh()
                                } catch (throwable: KSSSubsystemFactory.NotInitializedException) {
                                    Logger2.error("MDMExchange::ExchangePlugin", throwable)
                                }
                            }

                            // Reached only when all three fields are valid. When a check fails,
                            // the dialog stays open so the error can be corrected.
                            activity.finish()
                        }
                    }
                }
            }
            3 -> {
                val activity = target as LicenseEnterCodeActivity
                val binding = argument as LicenseEnterCodeBinding
                val viewModel = activity.viewModel
                if (viewModel != null) {
                    val text = (binding.licenseCodeEditText as LicenseCodeEnterView).text
                    val state = viewModel.state
                    // Only a non-null, non-empty code that matches the key pattern reaches
                    // activation. Anything else goes to the else branch with error code 622, and
                    // nothing is posted at all when the view model is null.
                    if (text != null && text.length != 0 && LicenseCodeFormat.keyPattern.matches(text)) {
                        try {
                            val licenseManager = viewModel.licenseController
                            val licenseCode = AdminKitCommand(text.toString())
                            val reason = LicenseController.Reason.USER
                            // A false return from activateLicenseKey becomes a rejection with
                            // ACTIVATION_FAILED, and true posts the success state. The call runs
                            // on the click thread, and postValue hands the result to the state's
                            // observers.
                            if (!(licenseManager as LicenseManagerImpl).activateLicenseKey(licenseCode, true, reason)) {
                                state.postValue(ActivationRejected(ActivationErrors.ACTIVATION_FAILED))
                            } else {
                                state.postValue(ActivationSucceeded)
                            }
                        } catch (throwable: Throwable) {
                            // Any throwable from building the command or from activation is caught
                            // and posted as state, so a failed activation never crashes the click
                            // handler.
                            state.postValue(ActivationFailedWithException(throwable))
                        }
                    } else {
                        state.postValue(ActivationRejected(ActivationErrorCode(622)))
                    }
                }
            }
            4 -> {
                val viewModel = target as IssuesViewModel
                val repository = viewModel.repository
                val data = argument as Issue
                // Rejects a null issue up front with the message "item is null", before the
                // reactive chain is built.
                RxPreconditions.requireNonNull(data, "item is null")
                val mapper = com.google.firebase.sessions.m_2(5)
                val bufferSize = BufferDefaults.bufferSize()
                RxPreconditions.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
                RxPreconditions.verifyPositive(bufferSize, "bufferSize")
                // The single issue goes through the mapper first. Each value it emits is then
                // turned into a completable by the repository action with mode 1.
                val flatMapped = io.reactivex.Observable.just(data)
                    .flatMap(mapper as io.reactivex.functions.Function<Issue, io.reactivex.ObservableSource<Any>>)
                val mapped = flatMapped.flatMapCompletable(
                    IssueActionFunction(repository, 1) as io.reactivex.functions.Function<Any, io.reactivex.CompletableSource>,
                )
                // The repository action with mode 2 runs once the chain completes, fails or is
                // disposed, so it runs even when the mode 1 step errors.
                val completable = mapped.doFinally(
                    IssueActionFunction(repository, 2),
                )
                val scheduler = SchedulerProvider.io()
                RxPreconditions.requireNonNull(scheduler, "scheduler is null")
                // subscribeOn moves the whole chain, including the mapper and both repository
                // actions, onto the IO scheduler instead of the click thread.
                val completionTracker: CompletableTask =
                    completable.subscribeOn(scheduler)
                val subscriber = EmptyCompletableObserver()

                completionTracker.subscribe(subscriber)
                // Adding the observer to the view model's disposables lets it be disposed along
                // with them, for example when that collection is cleared.
                viewModel.disposables.add(subscriber)
            }
            5 -> {
                val activity = target as ScanObjectSelectionActivity
                val retainedFragmentHolder = argument as Ref.ObjectRef<*>
                activity._viewModel
                // Only the selection of the retained fragment's second helper is read. Its adapter
                // stores the selected position as a value, where a negative number means nothing
                // is selected.
                val selectHelper = (retainedFragmentHolder.element as ScanObjectSelectionFragment).secondHelper
                val selectedPaths = ArrayList<Any>(1)
                val selectorAdapter = selectHelper.adapter
                val position = selectorAdapter.selection.value
                if (position >= 0) {
                    val item = selectorAdapter.getItem(position)
                    if (item != null) {
                        selectedPaths.add(item.path)
                    }
                }
                val updater = ScanStateUpdater.instance
                // The scan is started only when the current status allows a selection. Otherwise
                // the activity just closes without scanning.
                if (StatusTypes.allowsSelection(updater.status.value as StatusType)) {
                    // Exactly one path is required. If nothing is selected (position -1) or the
                    // item at that position is null, the list is empty and this throws instead of
                    // finishing the activity.
                    if (selectedPaths.size != 1) {
                        throw IllegalStateException("Multi-selection of scan objects is not supported yet")
                    }
                    updater.scanFolder(selectedPaths[0] as String)
                }
                activity.finish()
            }
            6 -> {
                val launcherAdapter = target as KioskLauncherAdapter
                val holder = argument as LauncherItemViewHolder
                val onItemClick = launcherAdapter.onItemClick
                if (onItemClick != null) {
                    // A negative absoluteAdapterPosition means the holder is not currently bound,
                    // so the click is ignored instead of indexing the list with it.
                    val position = holder.absoluteAdapterPosition
                    if (position >= 0) {
                        // Reads the adapter's current list at the time of the click, so the item
                        // matches what the holder shows now.
                        val item = launcherAdapter.currentList[position]
                        onItemClick.invoke(item)
                    }
                }
            }
            7 -> {
                val activity = target as AboutActivity
                val clipboard = activity.applicationContext
                    .getSystemService("clipboard") as ClipboardManager?
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("ID", argument as String))
                }
                CompatUtils.showSilentNotification(
                    activity.applicationContext,
                    activity.settingsProvider,
                    StringResourceIds.copied_to_clipboard,
                    0,
                )
            }
            8 -> {
                val fragment = target as GdprAgreementFragment
                // A gdprMode of 1 declines improvement statistics, and every other mode declines
                // marketing statistics.
                when {
                    fragment.gdprMode == 1 -> (fragment.gdprStatus as AgreementCoordinator).declineImprovementStats()
                    else -> (fragment.gdprStatus as AgreementCoordinator).declineMarketingStats()
                }

                // The buttons are updated for the argument view before showAgreementIfRequired
                // runs, so that call sees the state after the decline.
                fragment.updateButtonsVisibility(argument as View)
                fragment.showAgreementIfRequired()
            }
            9 -> {
                val preference = target as ValidatedEditTextPreference
                // The edit text is read again at each step, and the isEmpty check runs only for
                // input that already failed validation.
                if (!preference.isValid(preference.editText.text.toString())) {
                    // Empty input with a non-null emptyMessage shows that message and returns
                    // without selecting the text. Empty input without one falls through to the
                    // general error.
                    if (preference.editText.text.toString().isEmpty()) {
                        val emptyMessage = preference.emptyMessage
                        if (emptyMessage != null) {
                            preference.editText.error = emptyMessage
                            return
                        }
                    }
                    // Selects all the text so the next typing replaces the invalid value, then
                    // shows the general error message.
                    preference.editText.selectAll()
                    preference.editText.error = preference.errorMessage
                } else {
                    // Valid input is committed through the preference's own onClick with -1 as the
                    // button, and only after that is the dialog dismissed.
                    val alertDialog = argument as PromptDialog
                    preference.onClick(alertDialog, -1)
                    alertDialog.dismiss()
                }
            }
            else -> {
                // A null fragment holder means no fragment is attached, so the click does nothing.
                val fragmentHolder = (target as AppsListHolder).fragmentHolder
                if (fragmentHolder != null) {
                    val appItem = argument as AppItemModel
                    val fragment = fragmentHolder.value as BaseAppsFragment
                    // Only NeedToDownload and Remove are handled. Any other action throws
                    // IllegalArgumentException with the action's name.
                    when (appItem.action) {
                        AppAction.NeedToDownload -> {
                            val apkDownloader = fragment.apkDownloader
                            val description = appItem.description
                            val packageName = appItem.name
                            val selected = appItem.selected
                            (apkDownloader as DownloadApkRepositoryImpl).downloadApk(description, packageName, selected)
                        }
                        AppAction.Remove -> {
                            val packageName = appItem.name
                            val context = fragment.requireContext()
                            context.startActivity(RemoveAppInvisibleActivity.createIntent(context, packageName))
                        }
                        else -> throw IllegalArgumentException("Unsupported action ${appItem.action}")
                    }
                }
            }
        }
    }
}
