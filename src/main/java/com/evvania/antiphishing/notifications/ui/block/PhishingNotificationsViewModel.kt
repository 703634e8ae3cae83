package com.evvania.antiphishing.notifications.ui.block

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrarex.composeview.MappedTextResource
import com.dorrarex.composeview.StringTextResource
import com.dorrarex.composeview.WizardView
import com.evvania.R
import com.evvania.antiphishing.notifications.NotificationsFacade
import com.evvania.antiphishing.notifications.PhishingNotification
import java.util.Date
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** What the block screen asks of its activity. */
sealed class PhishingNotificationViewEvent {
    /** The block screen is done: it closes. */
    object CloseDangerousBlock : PhishingNotificationViewEvent()

    /** [url] is to be opened in a browser. */
    data class OpenBrowser(val url: String) : PhishingNotificationViewEvent()
}

/**
 * The block screen of the notifications taken off the status bar for their dangerous links: each
 * is shown with its links masked. Opened from the status bar, the screen shows the hidden ones too.
 */
class PhishingNotificationsViewModel(
    facade: NotificationsFacade,
    private val context: Context,
    private val maskHelper: DangerousUrlMaskHelper,
) : ViewModel() {

    private val launchedFromStatusBar = MutableStateFlow(false)

    private val mutableForceOpenInChrome = MutableStateFlow(false)

    /** The next link is to be opened in Chrome rather than in the default browser. */
    val forceOpenInChrome: StateFlow<Boolean> = mutableForceOpenInChrome

    private val mutableEvents = MutableSharedFlow<PhishingNotificationViewEvent>(extraBufferCapacity = 8)

    val events: SharedFlow<PhishingNotificationViewEvent> = mutableEvents

    /** The list that the screen draws. */
    val screen = PhishingNotificationsScreenViewModel(
        facade.phishingNotifications,
        launchedFromStatusBar,
        toUiState(emptyList()),
        ::toUiState,
    )

    fun setLaunchedFromStatusBar(launchedFromStatusBar: Boolean) {
        this.launchedFromStatusBar.value = launchedFromStatusBar
    }

    fun setForceOpenInChrome(forceOpenInChrome: Boolean) {
        mutableForceOpenInChrome.value = forceOpenInChrome
    }

    fun setCloseDangerousUrlBlock() {
        mutableEvents.tryEmit(PhishingNotificationViewEvent.CloseDangerousBlock)
    }

    override fun onCleared() {
        screen.viewModelScope.cancel()
    }

    private fun toUiState(notifications: List<PhishingNotification>): PhishingNotificationsScreenUiState =
        PhishingNotificationsScreenUiState(
            title = WizardView(R.string.malware_or_phishing_site_blocked),
            description = WizardView(R.string.issue_antiphishing_notifications_description),
            items = notifications.map(::toItem).toImmutableList(),
        )

    private fun toItem(notification: PhishingNotification): MaliciousItemModel {
        val postTime = Date(notification.postTime)
        val maskedTitle = mask(notification.title.orEmpty(), notification)
        // The header is made once the masked title is resolved.
        val header = MappedTextResource(maskedTitle) { title ->
            screen.getCardHeaderUiText(
                notification.appLabel ?: notification.packageName,
                DateFormat.getDateFormat(context).format(postTime),
                DateFormat.getTimeFormat(context).format(postTime),
            )(title)
        }
        return MaliciousItemModel(header, mask(notification.text.orEmpty(), notification))
    }

    private fun mask(text: String, notification: PhishingNotification) =
        if (text.isEmpty()) {
            StringTextResource(text)
        } else {
            maskHelper.maskDangerousLinks(
                text,
                notification.detectedLinks,
                WizardView(R.string.web_site_category_malware),
                WizardView(R.string.web_site_category_phishing),
            )
        }
}
