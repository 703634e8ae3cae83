/*
 * Runs one AppFilteringController action chosen by kind, as when AppControlSettingsListener posts
 * it to the controller's handler. Kinds 1 and 2 both refresh state. Kind 3 and any unlisted kind,
 * such as the 6 that the listener posts, release the controller.
 */
package com.evvania.endpoint.appfiltering

import accessibility2.AccessibilityDispatcher
import com.dorrarex.components.accessibility.AccessibilityHandlerType

class AppFilteringRunnable(private val controller: AppFilteringController, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> controller.applicationBlocker.checkAllPackages()
            1 -> controller.refreshState()
            2 -> controller.refreshState()
            3 -> controller.release()
            4 -> {
                val blocker = controller.applicationBlocker
                val task = AppControlRunnable(blocker, 1)
                // Kind 4 hands AppControlRunnable kind 1 to the blocker's secondary executor
                // instead of running it on this thread.
                blocker.threads.executeOnSecondary(task)
            }
            5 -> AccessibilityDispatcher.getInstance(controller.context).removeListener(AccessibilityHandlerType.App_Control)
            else -> controller.release()
        }
    }
}
