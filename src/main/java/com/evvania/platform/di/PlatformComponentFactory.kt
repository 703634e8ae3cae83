/*
 * Builds a new PlatformComponentImpl on each call from the application held by AppComponentHolder.
 */
package com.evvania.platform.di

import android.app.Application
import com.evvania.kmsshared.KMSApplication
import appcomponent.AppComponentHolder
import modules.ComponentModule

object PlatformComponentFactory : () -> PlatformComponent {
    override fun invoke(): PlatformComponent {
        // Both casts throw ClassCastException if the held objects have other types.
        val applicationContext = (AppComponentHolder.appComponent().appModule.application as KMSApplication).applicationContext as Application

        return PlatformComponentImpl(ComponentModule(14), applicationContext)
    }
}
