/*
 * Shows an antivirus threat prompt as a retained dialog fragment and passes the user's Delete or
 * Skip choice to the hosting activity. onAttach builds the helpers from the app component, and
 * onCreate reads the threat and initiator from the arguments. onCreateDialog then fills a body
 * layout picked by whether the threat is an app or a file, loading the app label and icon in
 * coroutines on the main dispatcher. Each button, and cancelling, ends in sendUserAction, and
 * onDestroyView cancels any loads still running.
 */
package com.dorrarex.dialogs

import androidx.fragment.app.DialogFragment as BaseDialogFragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import app.savedstate.AlertBuilder as DialogBuilder
import codec.Base64Processor
import com.dorrarex.view.R
import com.norsavia.antivirus.SeverityLevel
import com.norsavia.antivirus.ThreatType
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.antivirus.utils.ThreatAppInfoManager
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.settings.DetailedThreatInfo
import component.DispatchersProvisions
import icons.IconDecoder
import appcomponent.AppComponentHolder as ComponentProvider
import app.log.AppLog
import app.savedstate.AlertParams as DialogParams
import useraction.AvActionResult

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class AvUserActionDialog : BaseDialogFragment() {
    /**
     * Built on first access from mainDispatcher, so it must not be touched before onAttach has
     * assigned that field.
     */
    private val scope by lazy(LazyThreadSafetyMode.NONE) { CoroutineScope(mainDispatcher) }

    /**
     * Both fields are set only in onCreate when arguments exist; without them, onCreateDialog and
     * getTheme throw UninitializedPropertyAccessException.
     */
    lateinit var threatInfo: DetailedThreatInfo
    lateinit var initiator: UserActionInitiatorType

    lateinit var threatAppInfoManager: ThreatAppInfoManager
    lateinit var base64Processor: Base64Processor
    lateinit var mainDispatcher: CoroutineDispatcher

    override fun onAttach(context: Context) {
        val injector = ComponentProvider.getAppComponent()
        threatAppInfoManager = ThreatAppInfoManager(
            injector.androidForWorkManagerProvider.get() as AndroidForWorkManager,
            injector.applicationInstance.value as KMSApplication,
            injector.base64ProcessorProvider.get() as Base64Processor,
            DispatchersProvisions.provideBackgroundDispatcher(injector.dispatchersModule)
        )
        mainDispatcher = Dispatchers.Main
        base64Processor = injector.base64Processor()
        // The helpers are assigned before super.onAttach so they are ready for every later
        // lifecycle callback.
        super.onAttach(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            threatInfo = args.getSerializable("ThreatKey") as DetailedThreatInfo
            initiator = args.getSerializable("InitiatorKey") as UserActionInitiatorType
        }
        // The fragment instance is kept across configuration changes, which is why onDestroyView
        // treats the dismiss message specially.
        retainInstance = true
    }


    override fun onDestroyView() {
        val dialog = dialog
        // Clearing the dismiss message stops the retained dialog from sending a dismiss when only
        // its view is being torn down, for example during a rotation.
        if (dialog != null && retainInstance) dialog.setDismissMessage(null)
        // Cancels pending label and icon jobs so they cannot write into views of a destroyed
        // dialog; the scope itself stays usable for the next onCreateDialog.
        scope.coroutineContext.cancelChildren()

        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the severity-based style from getTheme, the same one passed to the builder below.
        requireActivity().setTheme(theme)

        val context = requireContext()
        val bodyResId = if (threatInfo.isApplication) {
            com.evvania.R.layout.av_app_action_dialog_body
        } else {
            com.evvania.R.layout.av_file_action_dialog_body
        }
        val customView = View.inflate(context, bodyResId, null) as ViewGroup
        val titleTextView = customView.findViewById<TextView>(com.evvania.R.id.av_action_title)!!

        val isKpsnDetection = threatInfo.isKpsnClientDecision
        // Adware and Riskware always get the riskware title; any other type gets the KPSN title
        // only when isKpsnClientDecision is true.
        titleTextView.setText(
            when (threatInfo.threatType) {
                ThreatType.Adware, ThreatType.Riskware -> R.string.av_riskware_detected_title
                else -> if (isKpsnDetection)
                    R.string.str_label_kpsn_virus_found
                else
                    R.string.av_threat_detected_title
            }
        )

        // The legal notice is shown only for these two types, so the else branch below handles
        // Adware.
        if (threatInfo.threatType == ThreatType.Adware ||
            threatInfo.threatType == ThreatType.Riskware
        ) {
            val noticeTextView = customView.findViewById<TextView>(com.evvania.R.id.av_action_legal_notice)!!
            noticeTextView.visibility = View.VISIBLE
            noticeTextView.setText(
                when (threatInfo.threatType) {
                    ThreatType.Riskware ->
                        if (isKpsnDetection) {
                            R.string.av_threat_riskware_legal_notice_detected_by_kpsn
                        } else {
                            R.string.av_threat_riskware_legal_notice
                        }
                    else -> if (isKpsnDetection) {
                        R.string.av_threat_adware_legal_notice_detected_by_kpsn
                    } else {
                        R.string.av_threat_adware_legal_notice
                    }
                }
            )
        }

        customView.findViewById<TextView>(com.evvania.R.id.av_action_threat_name)!!.text = threatInfo.virusName

        val threatDescriptionTextView = customView.findViewById<TextView>(com.evvania.R.id.av_action_description)!!
        val packageName = threatInfo.packageName

        // An app threat without a package name falls back to showing the file path, like a file
        // threat.
        if (threatInfo.isApplication && packageName != null) {
            scope.launch {
                val appInfo = threatAppInfoManager.getAppLabel(packageName, false)
                threatDescriptionTextView.text = appInfo
            }

            // Label and icon load in separate jobs, so either can finish first; both run on the
            // main dispatcher and write straight to the views.
            scope.launch {
                val icon = threatAppInfoManager.getAppIcon(packageName, false)
                val imageView = customView.findViewById<ImageView>(com.evvania.R.id.av_action_app_icon)!!
                imageView.setImageDrawable(IconDecoder.decode(icon, requireActivity().resources, base64Processor))
            }
        } else {
            threatDescriptionTextView.text = threatInfo.fileFullPath
        }

        // A mutable holder shared by the checkbox listener and both button handlers. It stays
        // false unless the checkbox is shown and checked, so app threats and any initiator other
        // than OnDemandScan always report false.
        val isApplyToAll = Ref.BooleanRef()
        val showApplyToAll = !threatInfo.isApplication && initiator == UserActionInitiatorType.OnDemandScan
        if (showApplyToAll) {
            val applyToAllChechbox = customView.findViewById<CheckBox>(com.evvania.R.id.av_action_apply_to_all)!!
            applyToAllChechbox.visibility = View.VISIBLE
            applyToAllChechbox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                isApplyToAll.element = isChecked
            }
        }

        val customTitle = layoutInflater.inflate(R.layout.av_dialog_header, null)
        val severityLevel = threatInfo.severityLevel

        val headerView: View = customTitle.findViewById<View>(R.id.av_action_header)!!
        // Only High gets the critical header; every other level, including null, gets the warning
        // header.
        if (severityLevel == SeverityLevel.High) {
            headerView.setBackgroundResource(R.drawable.mt_marina_alert_critical_toolbar)
        } else {
            headerView.setBackgroundResource(R.drawable.mt_marina_alert_warning_toolbar)
        }
        // Built from toString, so a null severity yields the text "null".
        customTitle.contentDescription = severityLevel.toString()

        val builder = DialogBuilder(theme, requireActivity())
            .apply {
            setPositiveButton(R.string.av_threat_button_delete) { _: DialogInterface?, _: Int ->
                sendUserAction(AvActionResult(AvActionType.Delete, isApplyToAll.element))
            }

            setNegativeButton(R.string.av_threat_button_skip) { _: DialogInterface?, _: Int ->
                sendUserAction(AvActionResult(AvActionType.Skip, isApplyToAll.element))
            }
        }

        (builder.params as DialogParams).apply {
            this.view = customView
            this.customTitle = customTitle
        }

        return builder.create().apply {
            // Taps outside do not cancel the dialog, but back still does, which reaches onCancel
            // and reports Skip.
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * If the activity does not implement UserActionListener, the result is silently dropped.
     */
    fun sendUserAction(result: AvActionResult) {
        (activity as? UserActionListener)?.onUserAction(result)
    }

    /**
     * Called from onCreateDialog for both the activity and the builder; a missing severity logs a
     * warning and falls back to the warning style.
     */
    override fun getTheme(): Int {
        run {
            val severityLevel = threatInfo.severityLevel

            return when {
                severityLevel == null -> {
                    AppLog.w("Missing severity lvl")
                    R.style.AlertDialogTheme_Warning
                }
                severityLevel == SeverityLevel.High -> R.style.AlertDialogTheme_Critical
                else -> R.style.AlertDialogTheme_Warning
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling always reports Skip with apply-to-all false, whatever the checkbox state.
        sendUserAction(AvActionResult(AvActionType.Skip, false))
    }
}
