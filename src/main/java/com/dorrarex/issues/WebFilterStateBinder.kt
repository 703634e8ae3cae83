package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import antivirus.ui.TextViewHelper

/** Shows the web filter state. */
internal class WebFilterStateBinder(val receiver: TextViewHelper) : (Int) -> Unit {

    override fun invoke(intValue: Int) {
        val binding = receiver.binding
        val resources = binding.root.getResources()
        val webFilterState = binding.webFilterState
        // Codes 0 to 4 each fill the shared device_state_web_filter format string. For example, 1
        // gives that format with the disabled text inserted.
        if (intValue == 0) {
            webFilterState.setText(resources.getString(StringResourceIds.device_state_web_filter, resources.getString(StringResourceIds.device_state_web_filter_enabled)))
        } else if (intValue == 1) {
            webFilterState.setText(resources.getString(StringResourceIds.device_state_web_filter, resources.getString(StringResourceIds.device_state_web_filter_disabled)))
        } else if (intValue == 2) {
            webFilterState.setText(resources.getString(StringResourceIds.device_state_web_filter, resources.getString(StringResourceIds.device_state_web_filter_not_active_ksn)))
        } else if (intValue == 3) {
            webFilterState.setText(resources.getString(StringResourceIds.device_state_web_filter, resources.getString(StringResourceIds.device_state_web_filter_not_active_accessibility)))
        } else if (intValue == 4) {
            webFilterState.setText(resources.getString(StringResourceIds.device_state_web_filter, resources.getString(StringResourceIds.str_event_details_web_filter_agreement_declined)))
        } else {
            // Codes outside 0 to 4 throw instead of leaving the old text.
            throw IllegalArgumentException("Unexpected WebFilterStatus: $intValue")
        }
    }
}
