package com.evvania.whocalls.di

import whocalls.WhoCallsComponent
import whocalls.WhoCallsComponentImpl
import app.di.ComponentHolder.daggerComponentsProvider
import appcomponent.AppComponentHolder

/**
 * Builds a new WhoCallsComponentImpl on every call. Nothing is cached.
 */
internal object WhoCallsComponentFactory : () -> WhoCallsComponent {
    override fun invoke(): WhoCallsComponent {
        // Reading it fails fast when the components provider is not initialized yet
        daggerComponentsProvider
        // The returned component is not used here.
        AppComponentHolder.get()
        return WhoCallsComponentImpl()
    }
}
