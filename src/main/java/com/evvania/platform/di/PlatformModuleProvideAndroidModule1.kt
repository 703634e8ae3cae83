/*
 * Returns the Application given at construction each time it is invoked.
 */
package com.evvania.platform.di

import android.app.Application

class PlatformModuleProvideAndroidModule1(private val app: Application) : () -> Application {
    override fun invoke(): Application {
        return app
    }
}
