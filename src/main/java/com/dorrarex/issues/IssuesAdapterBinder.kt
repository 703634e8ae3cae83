/*
 * Fills the views of one issues-list row from its item, with the branch fixed by the kind number
 * the adapter passed at construction. The device-state branch writes no text directly: it attaches
 * an observer to each LiveData of the item, so the card follows later changes. Both issue branches
 * copy fields once and hand their buttons to MultiViewHelper. Each branch casts the binding and
 * item to its own types, so a mismatched pair fails with ClassCastException.
 */
package com.dorrarex.issues

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import H0.IssueViewBinding
import com.dorrarex.view.ColorResources
import com.dorrarex.view.DimenResources
import com.dorrarex.view.StringResourceIds
import com.dorrarex.viewmodel.AntivirusOverviewViewModel
import com.evvania.endpoint.compliance.PolicyType
import com.evvania.endpoint.compliance.PolicyViolationIssue
import com.evvania.issues.IssueType
import com.evvania.kmsshared.CommonUtils
import androidx.core.content.ContextCompat as ContextColors
import app.ui.binding.CardViewBinding
import app.ui.binding.CountDownCardBinding
import app.ui.binding.DeviceStateBinding
import antivirus.ui.TextViewHelper
import app.strings.StringUtils2
import java.util.Date
import app.core2.MultiViewHelper
import app.license.LicenseStatus
import com.dorrarex.viewmodel.DeviceStateInfoViewModel
import com.evvania.antivirus.AntivirusDatabasesStatus
import com.evvania.antivirus.scan.AntivirusScanType
import com.evvania.rootdetector.state.DeviceRootState

/**
 * Binds one kind of adapter item: 0 = device state, 1 = simple issue, anything else = policy violation.
 */
public class IssuesAdapterBinder(private val adapter: IssuesAdapter, private val viewType: Int) {

    fun bind( binding: IssueViewBinding,data:Any) {
        when (viewType) {
            // Fields map by position: tag to caption, creation label to message, title to hint and
            // description to status. The url is formatted into the admin comment string.
            1 -> {
                val cardBinding = binding as CardViewBinding
                val simpleIssue = data as IssueUiWrapper.Simple
                val issue = simpleIssue.issue
                cardBinding.caption.setText(issue.tag)
                cardBinding.message.setText(simpleIssue.creationDateLabel)
                cardBinding.hint.setText(issue.title)
                cardBinding.status.setText(issue.description)
                cardBinding.subheading.setText(
                    cardBinding.root.context
                        .getString(StringResourceIds.issues_admin_comment, issue.url)
                )
                cardBinding.negativeButton.setText(issue.subtitle)
                MultiViewHelper.bindIssueButton(
                    adapter.issuesViewModel,
                    cardBinding.positiveButton,
                    simpleIssue
                )
                // Critical and Info issues that are solvable and not ignored get the secondary
                // color, and otherwise their own critical or normal color. Warning always gets the
                // warning color, and any other type throws IllegalStateException.
                val colorRes: Int
                when (issue.type) {
                    IssueType.Critical -> {
                        colorRes = if (issue.isSolvable && !issue.isIgnored) {
                            ColorResources.mt_marina_issue_secondary_button
                        } else {
                            ColorResources.mt_marina_issue_critical_button
                        }
                    }
                    IssueType.Warning ->
                        colorRes = ColorResources.mt_marina_issue_warning_button
                    IssueType.Info -> {
                        colorRes = if (issue.isSolvable && !issue.isIgnored) {
                            ColorResources.mt_marina_issue_secondary_button
                        } else {
                            ColorResources.mt_marina_issue_normal_button
                        }
                    }
                    else -> throw IllegalStateException("unknown issue type " + issue.type)
                }
                cardBinding.negativeButton.setTextColor(
                    ContextColors.getColor(
                        cardBinding.negativeButton.context,
                        colorRes
                    )
                )
                // The negative button shows the subtitle and gets its action from
                // bindIssueActionButton, while the positive one is wired to the view model through
                // bindIssueButton.
                MultiViewHelper.bindIssueActionButton(cardBinding.negativeButton, simpleIssue)
                val summary = issue.summary
                val heading = cardBinding.heading
                // The heading is hidden rather than left with old text when the summary is empty,
                // since RecyclerView reuses row views.
                if (StringUtils2.isNotEmpty(summary)) {
                    heading.text = summary
                    heading.visibility = View.VISIBLE
                } else {
                    heading.visibility = View.GONE
                }
                MultiViewHelper.tintIssueText(cardBinding.hint, issue.type)
            }
            0 -> {
                val deviceBinding = binding as DeviceStateBinding
                val item = data as AntivirusOverviewViewModel
                val textHelper = TextViewHelper(deviceBinding)
                // Observers are registered with the adapter's lifecycle owner, so LiveData calls
                // them only while it is at least started and removes them once it is destroyed.
                item.lastScanDate.observe(adapter.lifecycleOwner,FunctionObserver{
                    d: Long?-> textHelper.updateFullScanDate(d)
                })
                item.lastScanType.observe(adapter.lifecycleOwner,FunctionObserver{
                    type: AntivirusScanType? -> textHelper.updateFullScanType(type)
                })
                item.lastScanFilesCount.observe(adapter.lifecycleOwner,FunctionObserver{
                    // A null file count throws NullPointerException through !!, as a null
                    // policyEnabled or protectionEnabled does below.
                    count: Int?-> textHelper.updateLastScanObjectsCount(count!!)
                })
                item.databasesStatus.observe(adapter.lifecycleOwner, FunctionObserver {
                    antivirusStatus: AntivirusDatabasesStatus? -> textHelper.updateAntivirusStatus(
                        antivirusStatus
                    )
                })
                item.databasesUpdateTime.observe(adapter.lifecycleOwner, FunctionObserver { d: Long?->
                        textHelper.updateAntivirusDate(
                            d
                        )
                    })
                item.licenseInfo.observe(adapter.lifecycleOwner, FunctionObserver {
                    license: LicenseStatus? -> textHelper.updateLicenseUiInfo(
                        license
                    )
                })
                // One connection state drives two updates, updateSecurityCenterState and
                // updateMtdState.
                item.securityCenterState.observe(adapter.lifecycleOwner,FunctionObserver {
                        state: DeviceStateInfoViewModel.SecurityCenterConnectionState? ->
                    textHelper.updateSecurityCenterState(state)
                    textHelper.updateMtdState(state)
                })
                item.policyEnabled.observe(adapter.lifecycleOwner,FunctionObserver {
                        isPolicyEnabled: Boolean?-> textHelper.updatePolicyState(
                        isPolicyEnabled!!
                    )
                })
                item.pendingState.observe(adapter.lifecycleOwner,FunctionObserver{
                    mtdPendingState: Int? -> textHelper.updatePendingState(
                        mtdPendingState
                    )
                })
                item.protectionEnabled.observe(adapter.lifecycleOwner,FunctionObserver{
                    protectionEnabled: Boolean?->
                    textHelper.updateRealTimeProtectionState(protectionEnabled!!)
                })
                item.rootState.observe(adapter.lifecycleOwner, FunctionObserver {
                    deviceRootState: DeviceRootState? -> textHelper.updateRootState(
                        deviceRootState
                    )
                })
            }
            else -> {
                val timeoutBinding = binding as CountDownCardBinding
                val violation = data as IssueUiWrapper.PolicyViolation
                val issue = violation.issue
                timeoutBinding.title.setText(issue.tag)
                timeoutBinding.message.setText(violation.creationDateLabel)
                timeoutBinding.detail.setText(issue.description)
                timeoutBinding.negativeButton.setText(issue.subtitle)
                MultiViewHelper.bindIssueActionButton(timeoutBinding.negativeButton, violation)
                MultiViewHelper.bindIssueButton(
                    adapter.issuesViewModel,
                    timeoutBinding.positiveButton,
                    violation
                )
                val type = issue.type
                // Both buttons are tinted by the issue type, unlike the simple card, which tints
                // only its hint.
                MultiViewHelper.tintIssueText(timeoutBinding.positiveButton, type)
                MultiViewHelper.tintIssueText(timeoutBinding.negativeButton, type)
                // The countdown shows only when the start time is non-null, and its finish action
                // hides it again. A null start cancels any running timer and hides the countdown.
                // An issue that is not a PolicyViolationIssue leaves the countdown as it was.
                if (issue is PolicyViolationIssue) {
                    val timeout = (issue as PolicyViolationIssue).getStartTime()
                    val countdown = timeoutBinding.countdown
                    if (timeout != null) {
                        countdown.setOnTimerFinishAction(Runnable({
                            countdown.visibility = View.GONE
                        }))
                        countdown.setCountDownTimer(
                            issue.violation.violationTime,
                            timeout
                        )
                        countdown.visibility = View.VISIBLE
                    } else {
                        countdown.cancelTimer()
                        countdown.visibility = View.GONE
                    }
                }
                if (issue is PolicyViolationIssue) {
                    // This type shadows the issue type used for tinting above.
                    val type = (issue as PolicyViolationIssue).violation.policy.policyData.type
                    // Only the CorporateSecurityPasswordIsOk policy gets the complexity message,
                    // built from the minimum password length in settings. Other violations and
                    // non-violation issues show the issue title.
                    if (PolicyType.CorporateSecurityPasswordIsOk === type) {
                        val message = CommonUtils.getPasswordComplexityMessage(
                            adapter.issuesViewModel.settings.systemManagementSettings.passwordMinimumLength,
                            timeoutBinding.footer.getContext()
                        )
                        val spannableStringBuilder = SpannableString(message)
                        var start = message.indexOf('(')
                        var end = message.indexOf(')')
                        // Shrinks every parenthesised part of the message
                        while (start >= 0 && end > start) {
                            // Scales the bracketed text to 90 percent, and end + 1 makes the
                            // closing bracket part of the span.
                            spannableStringBuilder.setSpan(
                                RelativeSizeSpan(.9f),
                                start,
                                end + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // Both searches resume after the last ')'. For "abc (de) f (g)" the
                            // spans cover 4 to 8 and 11 to 14, and then no '(' remains. The loop
                            // also stops when either bracket is missing, or at the first ')' that
                            // comes before its '('.
                            start = message.indexOf('(', end + 1)
                            end = message.indexOf(')', end + 1)
                        }
                        timeoutBinding.footer.text = spannableStringBuilder
                    } else {
                        timeoutBinding.footer.text = issue.title
                    }
                } else {
                    timeoutBinding.footer.text = issue.title
                }
                val gl = timeoutBinding.guideline
                // Sets the guideline's end offset: zero when the issue can be neither dismissed
                // nor solved, and otherwise the pixel size of dp48.
                val guidelineWidth = if (!issue.isDismissable && !issue.isSolvable) {
                    0
                } else {
                    gl.context.resources.getDimensionPixelSize(DimenResources.dp48)
                }
                gl.setGuidelineEnd(guidelineWidth)
            }
        }
    }
}
