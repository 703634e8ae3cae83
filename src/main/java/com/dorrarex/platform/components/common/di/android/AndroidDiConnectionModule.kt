/*
 * Registers Kodein bindings for the Application and for Android objects derived from a Context:
 * LayoutInflater, AssetManager, ApplicationInfo, PackageManager, Resources and Theme. The
 * Context-scoped providers read their value from whichever Context the caller supplies.
 * Translators registered first let View, Dialog and Fragment contexts stand in for that Context.
 */
package com.dorrarex.platform.components.common.di.android

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.dorrarex.platform.components.common.di.core.BaseDiModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindProvider
import org.kodein.di.bindings.SimpleContextTranslator
import org.kodein.di.contexted
import org.kodein.di.provider
import org.kodein.type.generic
import androidx.core.content.ContextCompat as SystemServices

/**
 * Simple android classes bindings for DI
 *
 * @param applicationProvider provides application object reference
 */
class AndroidDiConnectionModule(
    @JvmField val applicationProvider: () -> Application,
) : BaseDiModule() {

    override fun buildModule(builder: DI.Builder) {
        // This is a provider, not a singleton, so applicationProvider is invoked on every
        // retrieval of Application.
        builder.bindProvider<Application> { applicationProvider() }
        // These translators let the Context-scoped bindings below be retrieved with a View, Dialog
        // or Fragment as the DI context, each mapped to a Context.
        builder.RegisterContextTranslator(SimpleContextTranslator(generic<View>(), generic<Context>()) { it.context })
        builder.RegisterContextTranslator(SimpleContextTranslator(generic<Dialog>(), generic<Context>()) { it.context })
        // This uses the host activity rather than the fragment's own context, and requireActivity
        // throws IllegalStateException when the fragment is not attached.
        builder.RegisterContextTranslator(SimpleContextTranslator(generic<Fragment>(), generic<Context>()) { it.requireActivity() })
        // Resolving any Context-scoped binding below with a ViewModel as context throws
        // NullPointerException instead of yielding a Context.
        builder.RegisterContextTranslator(SimpleContextTranslator(generic<ViewModel>(), generic<Context>()) {
            throw NullPointerException()
        })
        builder.bind<LayoutInflater> {
            // getSystemService can return null, and error() turns that case into an
            // IllegalStateException naming LayoutInflater.
            builder.contexted<Context>().provider {
                SystemServices.getSystemService(context, LayoutInflater::class.java)
                    ?: error("System service not found. ${LayoutInflater::class.java.name}")
            }
        }
        // Each of these providers reads its property from the translated Context on every
        // retrieval, so the result follows that context; for example, a Fragment yields its
        // activity's assets or theme.
        builder.bind<AssetManager> { builder.contexted<Context>().provider { context.assets } }
        builder.bind<ApplicationInfo> { builder.contexted<Context>().provider { context.applicationInfo } }
        builder.bind<PackageManager> { builder.contexted<Context>().provider { context.packageManager } }
        builder.bind<Resources> { builder.contexted<Context>().provider { context.resources } }
        builder.bind<Resources.Theme> { builder.contexted<Context>().provider { context.theme } }
    }
}
