/*
 * Adapts a Button into a supplier that returns the button's current context on each call.
 */
package com.evvania.endpoint.appfiltering.gui

import android.content.Context
import android.widget.Button

private class ApplicationLockButtonContext(private val button: Button) : () -> Context {

    override fun invoke(): Context {
        return button.context
    }
}
