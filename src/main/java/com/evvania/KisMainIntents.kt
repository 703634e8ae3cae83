package com.evvania

import android.content.Context
import android.content.Intent
import app.core3.ApplicationComponent
import com.norsavia.urlchecker.ComponentHost

object KisMainIntents {

    lateinit var appComponent: ApplicationComponent

    lateinit var urlChecker: ComponentHost

    /** True once the application has built the component in attachBaseContext. */
    fun hasAppComponent(): Boolean = ::appComponent.isInitialized

    /** True once the application has set up the URL checker host. */
    fun hasUrlChecker(): Boolean = ::urlChecker.isInitialized

    val EMPTY_BYTES_FIRST: ByteArray = byteArrayOf()

    val EMPTY_BYTES_SECOND: ByteArray = byteArrayOf()

    @JvmStatic
    fun createIntent(context: Context): Intent =
        Intent(context, KisMainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
}
