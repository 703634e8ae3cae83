/*
 * Returns the root node of the accessibility service's active window on each call, or null when
 * there is no active window.
 */
package com.evvania.endpoint.appfiltering

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityNodeInfo

internal class RootInActiveWindowProvider(private val accessibilityService: AccessibilityService) : () -> AccessibilityNodeInfo? {
    override fun invoke(): AccessibilityNodeInfo? {
        return accessibilityService.rootInActiveWindow
    }
}
