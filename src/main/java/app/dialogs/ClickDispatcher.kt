/*
 * Routes one View.OnClickListener implementation to one of many click behaviours, picked by the
 * integer type fixed at construction. Each branch casts target to the class it expects and acts on
 * it: finishing an activity, clearing or toggling a field, queueing a command, starting background
 * work, opening a screen or dialog, or tearing down an app lock overlay. Target and type must
 * match, because a wrong pairing fails with ClassCastException only when the click arrives. Types
 * 0 to 18 have their own branches, and every other value falls to the last one.
 */
package app.dialogs

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import antivirus.dialogs.ActionDispatcher
import app.actions.DialogClickListener
import app.antivirus2.UiUtils
import app.camerablock.CameraBlockedDialog
import app.fields.ClearableField
import app.fields.CollapsibleView
import app.fields.PasswordField
import app.handlers.ButtonClickDispatcher
import app.intents.IntentHelper
import lockscreen.OverlayWindowManager
import mdm.samsung.ListFactory
import app.settings.SettingsHolder
import app.wizard2.AccessibilityStepFragment
import app.wizard2.ActionSetting
import app.workprofile.wizard.WorkProfileWizardStep
import com.google.android.material.datepicker.m_2
import com.dorrarex.issues.IssueTaskAdapter
import com.dorrarex.issues.KesIssuesActivity
import com.dorrarex.issues.LocationInstructionActivity
import com.dorrarex.kts.antitheft.gui.message.AdminMessageDialogActivity
import com.dorrarex.kts.gui.wizard.WizardActivity
import com.dorrarex.view.AnimResources
import com.dorrarex.view.StringResourceIds
import com.dorrarex.view.StyleResources
import com.fenvevel.kiosk.updating.screen.KioskUpdateFailedFragment
import com.fenvevel.kiosk.updating.screen.KioskUpdatingEvent
import com.evvania.additional.gui.DismissDispatcher
import com.evvania.additional.gui.GdprAgreementFragment
import com.evvania.device.CameraRestriction
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.appcontrol.AppControlPolicy
import com.evvania.endpoint.appfiltering.AppFilteringController
import com.evvania.endpoint.appfiltering.gui.ApplicationLockService
import com.evvania.endpoint.certificate.CertificateWizardFragment
import com.evvania.gui.KmsManageSpaceActivity
import com.evvania.gui.mdm.exchange.ExchangeSettingsDialogActivity
import com.evvania.navigation.NavigationHomeFragment
import com.evvania.permissions.DisableAutoRevokePermissionsViewModel
import ksn.discovery.ContentInfoBuilder
import io.reactivex.internal.observers.EmptyCompletableObserver
import java.util.Objects
import wizard.ui.ViewIds
import wizard.ui.WizardHost
import wizard.ui.WizardLayouts

class ClickDispatcher(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // Types 0, 2 and 15 only finish the activity passed as target.
            0 -> {
                var `_this` = target as KmsManageSpaceActivity;
                _this.finish()
            }

            1 -> {
                var `_this` = target as CameraBlockedDialog;
                // Every pending message and callback on the dialog's handler is dropped first, so
                // nothing queued earlier runs after this click.
                _this.handler.removeCallbacksAndMessages(null)
                val p = _this.dialogListener
                // An anonymous ReceiverController built from a key string and a base URL supplies,
                // through buildHelpUrl, the Uri opened below.
                val receiverController = object : app.wifi.ReceiverController("kes_camera_restriction", ba.HelpUrls.REDIRECT_BASE) {}
                val cameraRestriction: CameraRestriction =
                    p.delegate as CameraRestriction
                val context: Context = cameraRestriction.context
                val safetyNetUri =
                    receiverController.buildHelpUrl(context)
                val openHelpIntent =
                    Intent(Intent.ACTION_VIEW, safetyNetUri)
                IntentHelper.ensureNewTask(context, openHelpIntent)
                // FLAG_ACTIVITY_TASK_ON_HOME only has effect together with FLAG_ACTIVITY_NEW_TASK,
                // and it places the new task above the home screen, so leaving the help page
                // returns home.
                openHelpIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                // resolveActivity is null when no installed app can show the URL, and
                // startActivity would then throw ActivityNotFoundException, so that case goes to
                // goHomeAndLock and the blocking is not released.
                val ap = openHelpIntent.resolveActivity(context.packageManager)
                if (ap != null) {
                    context.startActivity(openHelpIntent)
                    cameraRestriction.releaseBlocking()
                } else cameraRestriction.goHomeAndLock()
            }

            2 -> {
                var `_this` = target as ExchangeSettingsDialogActivity;
                _this.finish()
            }

            3 -> {
                var `_this` = target as ClearableField;
                val editText = _this.editText
                // Nothing happens while the field has no EditText; when text is null, clear is
                // skipped but refresh still runs.
                if (editText != null) {
                    editText.text?.clear()
                    _this.refresh()
                }
            }

            4 -> {
                var `_this` = target as CollapsibleView;
                _this.toggle()
            }

            5 -> {
                var `_this` = target as PasswordField;
                val editText = _this.textView
                if (editText != null) {
                    // The cursor is saved before the masking is swapped and put back afterwards;
                    // selectionEnd is -1 when there is no selection, so it is restored only when
                    // zero or more.
                    val cursorPosition = editText.selectionEnd
                    // Masked text becomes plain by removing the transformation, and plain text
                    // becomes masked with the shared PasswordTransformationMethod instance.
                    if (editText.transformationMethod is PasswordTransformationMethod)
                        editText.transformationMethod = null
                    else
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    if (cursorPosition >= 0)
                        editText.setSelection(cursorPosition)
                    _this.refresh()
                }
            }

            6 -> {
                var `_this` = target as WorkProfileWizardStep;
                val manager = _this.workProfileConnector as AndroidForWorkManager
                // The command is queued only while the connection flag reads true; when
                // disconnected the click does nothing and no retry is scheduled.
                if (manager.connected.get()) {
                    manager.commandQueue.send(
                        ProfileSyncCommand(ProfileSyncCommandType.RequestManageAllFilesPermissions, false)
                    )
                }
            }

            7 -> {
                var `_this` = target as m_2;
                `_this`.d0()
            }

            8 -> {
                var `_this` = target as KesIssuesActivity;
                val viewModel = `_this`.issuesViewModel
                val repository = viewModel.repository
                val listener = repository.issueSource
                // Fails with NullPointerException before anything is scheduled if the repository
                // has no issue source.
                Objects.requireNonNull(listener)
                val fromAction =
                    io.reactivex.Completable.fromAction(ActionDispatcher(listener, 19))
                val withHandler =
                    fromAction.doOnComplete(IssueTaskAdapter(repository, 6))
                // subscribeOn moves both the action and its doOnComplete callback onto the I/O
                // scheduler, so neither runs on the main thread.
                val scheduler = io.reactivex.schedulers.Schedulers.io()
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                val completable = withHandler.subscribeOn(scheduler)
                val observer = EmptyCompletableObserver()
                completable.subscribe(observer)
                // Registering the observer in the view model's disposables lets it be disposed
                // along with the view model, cancelling work still running.
                viewModel.disposables.add(observer)
            }

            9 -> {
                var `_this` = target as LocationInstructionActivity;
                IntentHelper.openAppDetails(_this)
            }

            10 -> {
                var `_this` = target as KioskUpdateFailedFragment;
                val viewModel = `_this`.viewModel
                // The screen's state becomes FINISHED, as if the update had finished.
                viewModel.mutableState.value = KioskUpdatingEvent.FINISHED
            }

            11 -> {
                var `_this` = target as GdprAgreementFragment;
                // The view model flag is set here, before the dialog is shown, not in the dialog's
                // click or dismiss handlers.
                `_this`.agreementViewModel.enabled = true
                ListFactory.showDialog(
                    `_this`.context,
                    DialogClickListener(`_this`, 3), DismissDispatcher(`_this`, 1)
                )
            }

            12 -> {
                var `_this` = target as CertificateWizardFragment;
                run {
                    // Clicks from any view other than the install-certificate button are ignored.
                    if (v.id == ViewIds.install_certificate_button) {
                        // The same themed wrapper is used for inflation and for the builder, so
                        // the password layout and the dialog share AlertDialogTheme.
                        val themedContext = androidx.appcompat.view.ContextThemeWrapper(`_this`.context, StyleResources.AlertDialogTheme)
                        val layout = LayoutInflater.from(themedContext)
                            .inflate(WizardLayouts.wizard_password_dialog_view, null)
                        val editText =
                            layout.findViewById<EditText>(ViewIds.password_edit)
                        val builder = androidx.appcompat.app.AlertDialog.Builder(themedContext, StyleResources.AlertDialogTheme)
                        builder.setTitle(StringResourceIds.wizard_certificate_password_dialog_title)
                        builder.setMessage(StringResourceIds.wizard_certificate_password_dialog_message)
                        builder.setView(layout)
                        // The OK handler receives the fragment and the password EditText, so the
                        // typed text is reachable when OK is pressed.
                        builder.setPositiveButton(
                            StringResourceIds.wizard_certificate_password_dialog_btn_ok,
                            ButtonClickDispatcher(2, `_this`, editText)
                        )
                        // A null listener still dismisses the dialog, so Cancel just closes it.
                        builder.setNegativeButton(StringResourceIds.wizard_certificate_password_dialog_btn_cancel, null)
                        builder.show()
                    }
                }
            }

            13 -> {
                var `_this` = target as NavigationHomeFragment;
                val context = `_this`.context
                // context is null once the fragment is detached, and then no activity is started.
                context?.let {
                    // The issues screen opens with slide_in_left as enter animation and
                    // slide_in_right as exit animation.
                    `_this`.startActivity(
                        Intent(it, KesIssuesActivity::class.java),
                        ActivityOptions.makeCustomAnimation(
                            it,
                            AnimResources.slide_in_left, AnimResources.slide_in_right
                        ).toBundle()
                    )
                }
            }

            14 -> {
                var `_this` = target as DisableAutoRevokePermissionsViewModel;
                `_this`.onEnableClick()
            }

            15 -> {
                var `_this` = target as AdminMessageDialogActivity;
                _this.finish()
            }

            16 -> {
                // Any Context works as target here; it is handed to openHelpPage together with the
                // accessibility help URL resource.
                var `_this` = target as Context;
                UiUtils.openHelpPage(StringResourceIds.accessibility_help_url, `_this`)
            }

            17 -> {
                var `_this` = target as AccessibilityStepFragment;
                run {
                    // A detached fragment has a null activity, which leaves wizard null and skips
                    // onCompleted; a non-null host must be a WizardActivity or the cast throws.
                    val activity = `_this`.fragment.activity as WizardHost?
                    val wizard = if (activity != null) (activity as WizardActivity).wizard else null

                    wizard?.onCompleted(false, false)
                }
            }

            18 -> {
                var `_this` = target as ActionSetting;
                `_this`.apply()
            }

            else -> {
                // Any type outside 0 to 18 lands here, so target must be a ContentInfoBuilder
                // whose service is an ApplicationLockService.
                var `_this` = target as ContentInfoBuilder;
                (`_this`.service as ApplicationLockService).run {
                    val listener = lazyDependency.get()
                    // The skip is recorded only when the filtering dependency is present and
                    // shouldSkipOnClose is set; the overlay removal and service stop below happen
                    // either way.
                    if (listener != null && shouldSkipOnClose) {
                        // requireNotNull throws IllegalArgumentException if no package is known
                        // for the locked activity at this point.
                        val pkg = requireNotNull(activityPackage)
                        val controller = listener as AppFilteringController
                        val policy = controller.appControlInfoProvider as AppControlPolicy
                        // Example: with elapsedRealtime at 50000 ms and a delay of 3000 ms, the
                        // package is skipped until 53000 and the recheck fires at 53100, just
                        // after the skip has run out.
                        val delay = AppFilteringController.SKIP_DURATION
                        // the package is let through until this moment
                        policy.skipRegistry.skipUntil.put(pkg, SystemClock.elapsedRealtime() + delay)
                        val handler = controller.handler
                        val recheckTask = controller.periodicRunnable
                        // Removing pending posts of the recheck task first leaves exactly one
                        // scheduled run, so repeated closes do not stack rechecks.
                        handler.removeCallbacks(recheckTask)
                        handler.postDelayed(recheckTask, delay + 100L)
                    }

                    val lock = applicationLock
                    // The shown flag guards removal, so a later close does not remove the view
                    // again, and lockView is cleared so the old view is not held.
                    if (lock.shown) {
                        lock.shown = false
                        (lock.overlayWindowManager as OverlayWindowManager).removeView2(lock.lockView as View?)
                        lock.lockView = null
                    }

                    // The service stops itself once the overlay is gone, then closeReceiver, when
                    // set, is sent code 0 with a null payload.
                    stopSelf()

                    closeReceiver?.send(0, null)
                }
            }
        }
    }
}
