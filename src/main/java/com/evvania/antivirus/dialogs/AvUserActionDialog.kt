/*
 * Shows one detected threat, read from the fragment arguments, as an alert dialog with delete and
 * skip buttons. The callbacks must run in order: onAttach fills the dependencies, onCreate reads
 * the threat info and the initiator, and onCreateDialog builds the views from them. The threat
 * type, the client-decision flag and the severity choose the layout, title, legal notice, theme
 * and header background. For applications, the app name and icon load in coroutines on a scope
 * that onDestroy cancels. Button presses go to UserActionButtonListener, and a cancel sends a Skip
 * result to the host activity through notifyResult.
 */
package com.evvania.antivirus.dialogs

import androidx.appcompat.app.AlertDialog

import androidx.fragment.app.DialogFragment

import dagger.internal.Preconditions


import com.evvania.R.drawable as DrawableResources
import com.evvania.R.id as IdResources
import com.evvania.R.layout as LayoutResources
import com.evvania.R.string as StringResources
import com.evvania.R.style as StyleResources

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes

import antivirusresources.AntivirusIdResources
import antivirusresources.AntivirusLayoutResources

import codec.Base64Processor

import com.norsavia.antivirus.SeverityLevel
import com.norsavia.antivirus.ThreatType
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.antivirus.utils.ThreatAppInfoManager
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.settings.DetailedThreatInfo

import component.DispatchersProvisions

import app.antivirus2.ErrorReporterProvider as DebugCheck
import app.diagnostics.DebugChecks

import app.di.ComponentHolder as ComponentsProviderHolder

import icons.IconDecoder

import appcomponent.AppComponentHolder

import useraction.AvActionResult as AvUserActionExtractedData

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AvUserActionDialog : DialogFragment() {

	/**
	 * Built lazily so that mainDispatcher, set in onAttach, already exists on first use. It is cancelled
	 * in onDestroy.
	 */
	private val scope: CoroutineScope by lazy(LazyThreadSafetyMode.NONE) { CoroutineScope(mainDispatcher) }

	lateinit var threatAppInfoManager: ThreatAppInfoManager

	lateinit var mainDispatcher: CoroutineDispatcher

	lateinit var base64Processor: Base64Processor

	lateinit var debugCheck: DebugCheck

	private lateinit var threatInfo: DetailedThreatInfo

	private lateinit var initiator : UserActionInitiatorType

	/**
	 * Dependencies are assigned before super.onAttach, so they are in place for every later callback.
	 */
	override fun onAttach(context: Context) {
		// throws if the components provider has not been set up yet
		ComponentsProviderHolder.daggerComponentsProvider
		// The manager is built by hand from the component's providers, and each cast throws
		// ClassCastException if a provider returns another type.
		val appComponent = AppComponentHolder.appComponent()
		threatAppInfoManager = ThreatAppInfoManager(
			appComponent.profileSyncSourceProvider.get() as AndroidForWorkManager,
			appComponent.applicationModule.application as KMSApplication,
			appComponent.base64ProcessorProvider.get() as Base64Processor,
			DispatchersProvisions.provideBackgroundDispatcher(appComponent.dispatchersModule)
		)
		mainDispatcher = DispatchersProvisions.provideMainDispatcher(appComponent.dispatchersModule)
		val processor = appComponent.base64Processor()
		// Throws if the component returns null, so base64Processor is never assigned null.
		Preconditions.checkNotNullFromProvides(processor)
		base64Processor = processor
		debugCheck = DebugCheck()
		super.onAttach(context)
	}

	/**
	 * Both values must be in the arguments. Without arguments they stay unset and onCreateDialog throws.
	 */
	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		arguments?.run {
			threatInfo = getSerializable("ThreatKey") as DetailedThreatInfo
			initiator = getSerializable("InitiatorKey") as UserActionInitiatorType
		}
		// A retained fragment is kept across configuration changes, so threatInfo and initiator
		// stay set without reading the arguments again.
		retainInstance = true
	}

	override fun onDestroy() {
		// Only for a retained fragment, clearing the dismiss message stops the dialog from sending
		// it when it is torn down with the fragment.
		dialog?.takeIf { retainInstance }?.setDismissMessage(null)
		// Cancelling stops the pending app name and icon loads started in onCreateDialog.
		scope.cancel(null)
		super.onDestroy()
	}

	@SuppressLint("InflateParams")
	override fun onCreateDialog(bundle: Bundle?): Dialog {
		// Uses the same severity style that the builder gets below, so the body inflated from this
		// context matches the dialog theme.
		requireContext().setTheme(getThemeResId())
		val layoutId =
				if (threatInfo.isApplication) AntivirusLayoutResources.av_app_action_dialog_body
				else AntivirusLayoutResources.av_file_action_dialog_body
		val contentView = View.inflate(context, layoutId, null) as ViewGroup

		val titleTv = contentView.requireViewById<TextView>(AntivirusIdResources.av_action_title)
		val isClientDecision = threatInfo.isKpsnClientDecision
		// Adware and Riskware always get the riskware title, whatever isClientDecision is. Any
		// other type picks between the two remaining titles by that flag. For example, Riskware
		// with isClientDecision true still gets av_riskware_detected_title.
		val titleId = when (threatInfo.threatType) {
			ThreatType.Adware, ThreatType.Riskware -> StringResources.av_riskware_detected_title
			else -> if (isClientDecision) {
				StringResources.str_label_kpsn_virus_found
			} else {
				StringResources.av_threat_detected_title
			}
		}
		titleTv.setText(titleId)

		val threatType = threatInfo.threatType
		// The legal notice is made visible only for these two types, and its text again depends on
		// isClientDecision.
		if (ThreatType.Adware == threatType || ThreatType.Riskware == threatType) {
			val legalNoticeTv = contentView.requireViewById<TextView>(AntivirusIdResources.av_action_legal_notice)
			legalNoticeTv.visibility = View.VISIBLE
			if (ThreatType.Riskware == threatType) {
				legalNoticeTv.setText(
					if (isClientDecision) {
						StringResources.av_threat_riskware_legal_notice_detected_by_kpsn
					} else {
						StringResources.av_threat_riskware_legal_notice
					}
				)
			} else {
				legalNoticeTv.setText(
					if (isClientDecision) {
						StringResources.av_threat_adware_legal_notice_detected_by_kpsn
					} else {
						StringResources.av_threat_adware_legal_notice
					}
				)
			}
		}

		val threatNameTv = contentView.requireViewById<TextView>(AntivirusIdResources.av_action_threat_name)
		threatNameTv.text = threatInfo.virusName

		val threatDescriptionTv = contentView.requireViewById<TextView>(AntivirusIdResources.av_action_description)
		val packageName = threatInfo.packageName
		// An application with no package name falls through to the file path below. Both launches
		// run on the main dispatcher, so they can touch views directly.
		if ((threatInfo.isApplication) && (packageName != null)) {
			scope.launch {
				val label = threatAppInfoManager.getAppName(packageName, false)
				threatDescriptionTv.text = label
			}
			scope.launch {
				val iconPath = threatAppInfoManager.getAppIcon(packageName, false)
				val iv = contentView.requireViewById<ImageView>(AntivirusIdResources.av_action_app_icon)
				iv.setImageDrawable(IconDecoder.decode(iconPath, requireContext().resources, base64Processor))
			}
		} else {
			threatDescriptionTv.text = threatInfo.fileFullPath
		}

		// One BooleanRef is shared by the checkbox listener and both button listeners, so a button
		// sees the box state at the moment of the click. When the box stays hidden, the value
		// stays false.
		val isAllThreatsDto = Ref.BooleanRef()
		// The checkbox is shown only for a file threat found by an on-demand scan.
		if (!threatInfo.isApplication && initiator == UserActionInitiatorType.OnDemandScan) {
			val applyToAll = contentView.requireViewById<CheckBox>(AntivirusIdResources.av_action_apply_to_all)
			applyToAll.visibility = View.VISIBLE
			applyToAll.setOnCheckedChangeListener { _, isChecked -> isAllThreatsDto.element = isChecked }
		}

		val header = layoutInflater.inflate(LayoutResources.av_dialog_header, null)

		val severity = threatInfo.severityLevel;

		val alertView = header.requireViewById<View>(IdResources.av_action_header)
		// Only High gets the critical background; every other value, including null, gets the
		// warning one.
		if (severity == SeverityLevel.High) {
			alertView.setBackgroundResource(DrawableResources.mt_marina_alert_critical_toolbar)
		} else {
			alertView.setBackgroundResource(DrawableResources.mt_marina_alert_warning_toolbar)
		}
		// Sets the description to the severity's string form, for example the text of
		// SeverityLevel.High.
		header.contentDescription = severity.toString()

		return AlertDialog.Builder(requireContext(), getThemeResId()).apply {
			// UserActionButtonListener receives 0 for the delete button and 1 for the skip button.
			setPositiveButton(StringResources.av_threat_button_delete, UserActionButtonListener(this@AvUserActionDialog, isAllThreatsDto, 0))
			setNegativeButton(StringResources.av_threat_button_skip, UserActionButtonListener(this@AvUserActionDialog, isAllThreatsDto, 1))
			setView(contentView)
			setCustomTitle(header)
		}.create().apply {
			// Touches outside the dialog do not cancel it, but a cancel still reaches onCancel and
			// reports Skip.
			setCanceledOnTouchOutside(false)
		}
	}

	/**
	 * A cancel is reported as Skip with isRemember false.
	 */
	override fun onCancel(dialog: DialogInterface) {
		notifyResult(
			actionRequest = AvUserActionExtractedData(
				action = AvActionType.Skip, isRemember = false
			)
		)
	}

	/**
	 * The result is delivered only when the host activity is a WizardView, which is then cast to
	 * AvUserActionDialogActivity. When there is no host activity, or the host is of another type,
	 * the result is dropped.
	 */
	fun notifyResult(
		actionRequest: AvUserActionExtractedData,
	) {
		val activity = this.activity
		if (activity is WizardView) {
			val avUserActionDialogIntentActivity = activity as AvUserActionDialogActivity
			avUserActionDialogIntentActivity.handleUserAction(actionRequest)
		}
	}

	/**
	 * High maps to the critical style, and every other severity maps to the warning style. A null
	 * severity also reports a debug check, and because onCreateDialog calls this twice, that
	 * report happens twice per dialog.
	 */
	@StyleRes
	private fun getThemeResId() : Int {
		val severity = threatInfo.severityLevel
		return when (severity) {
			SeverityLevel.High -> StyleResources.AlertDialogTheme_Critical
			null -> {
				DebugChecks.reportDebugCheck("Missing severity lvl")
				StyleResources.AlertDialogTheme_Warning
			}
			else -> StyleResources.AlertDialogTheme_Warning
		}
	}
}
