/*
 * Turns a flow of phishing notifications and a show-hidden flag into one UI state for
 * PhishingNotificationsScreen. The two flows are combined, and hidden entries are dropped unless
 * the flag is true. The caller's createUiState then maps the list to the state held in a
 * StateFlow.
 */
package com.evvania.antiphishing.notifications.ui.block

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrarex.composeview.TextResource as UiText
import com.dorrarex.composeview.WizardView
import com.evvania.antiphishing.notifications.PhishingNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.evvania.R

/**
 * Collection starts as soon as the view model is built and ends when viewModelScope is cancelled.
 * state holds initialState until both flows have emitted once, because combine waits for a value
 * from each.
 */
class PhishingNotificationsScreenViewModel(
    notifications: Flow<List<PhishingNotification>>,
    showHidden: Flow<Boolean>,
    initialState: PhishingNotificationsScreenUiState,
    private val createUiState: (List<PhishingNotification>) -> PhishingNotificationsScreenUiState,
) : ViewModel() {

    // Hidden notifications are dropped unless showing them is requested
    val state: StateFlow<PhishingNotificationsScreenUiState> =
        combine(notifications, showHidden) { list, showAll ->
            if (showAll) {
                toUiState(list)
            } else {
                toUiState(list.filterNot(PhishingNotification::isHidden))
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, initialState)

    private fun toUiState(notifications: List<PhishingNotification>): PhishingNotificationsScreenUiState =
        createUiState(notifications)

    /**
     * Returns a lambda so the masked title can be supplied later. Its arguments reach the string
     * resource in the order app label, masked title, date, time.
     */
    fun getCardHeaderUiText(
        appLabel: String,
        formatedDate: String,
        formatedTime: String,
    ): (String) -> UiText = { maskedTitle ->
        WizardView(
            R.string.str_notification_messenger_phishing_block_screen_card_header,
            appLabel,
            maskedTitle,
            formatedDate,
            formatedTime,
        )
    }
}
