/*
 * Wraps a FragmentActivity as a supplier that returns that same activity on every call, so it
 * never yields null.
 */
package com.evvania.endpoint.compliance

import android.app.Activity
import androidx.fragment.app.FragmentActivity

private class ViolationIssueActivityProvider(private val activity: FragmentActivity)
    : () -> Activity? {

    override fun invoke(): Activity? {
        return activity
    }
}
