/*
 * Returns the root node of one given accessibility window each time it is called; the result may
 * be null.
 */
package com.evvania.endpoint.appfiltering

import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo

internal class WindowRootProvider(private val windowInfo: AccessibilityWindowInfo) : () -> AccessibilityNodeInfo? {
    override fun invoke(): AccessibilityNodeInfo? {
        return windowInfo.getRoot()
    }
}
