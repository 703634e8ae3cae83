/*
 * Singleton factory that builds a new PolicyFileManagerComponentImpl from the current app
 * component each time it is invoked.
 */
package com.evvania.files.di

import appcomponent.AppComponentHolder
import policyfiles.PolicyFileManagerComponent
import policyfiles.PolicyFileManagerComponentImpl

internal object PolicyFileManagerComponentFactory : () -> PolicyFileManagerComponent {

    override fun invoke(): PolicyFileManagerComponent {
        return PolicyFileManagerComponentImpl(AppComponentHolder.appComponent())
    }
}
