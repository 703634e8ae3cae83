/*
 * Exposes a given Application as a function returning that instance.
 */
package com.evvania.platform.di

import android.app.Application

class ApplicationSupplier(private val app: Application) : () -> Application {
    override fun invoke(): Application {
        return app
    }
}
