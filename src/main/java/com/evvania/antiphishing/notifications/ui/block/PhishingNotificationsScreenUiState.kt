package com.evvania.antiphishing.notifications.ui.block

import com.dorrarex.composeview.TextResource
import kotlinx.collections.immutable.ImmutableList

/**
 * What the block screen shows: its title and description, then one item per blocked notification.
 */
data class PhishingNotificationsScreenUiState(
    val title: TextResource,
    val description: TextResource,
    val items: ImmutableList<MaliciousItemModel>,
)

/** One blocked notification on the block screen: a header and its text with the links masked. */
data class MaliciousItemModel(
    val title: TextResource,
    val description: TextResource,
)
