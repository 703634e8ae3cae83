/*
 * Supplies a Context on each call by delegating to the router's context provider.
 */
package com.evvania.kmsshared.router

import android.content.Context

internal class AppRouterContextProvider(
    private val appRouter: AppRouterImpl
) : () -> Context {

    override fun invoke(): Context {
        return appRouter.contextProvider.invoke()
    }
}
