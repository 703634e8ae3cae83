package com.evvania.antiphishing.notifications.ui.block

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.runtime.Composable

/** The block screen of [viewModel]; its button closes the screen through [onClose]. */
@Composable
fun PhishingNotificationsScreen(onClose: () -> Unit, viewModel: PhishingNotificationsViewModel) {
    PhishingNotificationsScreen(onButtonClick = onClose, viewModel = viewModel.screen)
}

/**
 * Opens [url] in the browser that the device has set for links: [startDefaultBrowser]. Where no
 * browser is set (the link resolves to nothing or to the system's chooser), the link is to go to
 * Chrome: [setForceOpenInChromeFlag].
 */
internal fun Context.processCommonBrowser(
    url: String,
    setForceOpenInChromeFlag: () -> Unit,
    startDefaultBrowser: () -> Unit,
) {
    val resolved = packageManager.resolveActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        PackageManager.MATCH_DEFAULT_ONLY,
    )
    if (resolved?.activityInfo == null || resolved.activityInfo.packageName == "android") {
        setForceOpenInChromeFlag()
    } else {
        startDefaultBrowser()
    }
}
