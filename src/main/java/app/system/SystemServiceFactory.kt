/*
 * Creates the object chosen by factoryId from the single dependency provider. Ids 0 to 4 build or
 * look up one type each, and every other id falls to WorkManager.
 */
package app.system

import android.content.Context
import android.content.RestrictionsManager
import androidx.work.impl.WorkManagerImpl
import app.galrevan.SystemBroadcastListener
import app.dependency.LazyDependencyFactory
import app.dependency.ProviderFactory
import app.dependencies.DependencyProvider
import app.restrictions.AppRestrictionsSource
import com.evvania.events.ScheduledEventExecutor
import java.util.concurrent.ThreadFactory

// provider is the module instance that declares the dependency selected by factoryId.
class SystemServiceFactory(val provider : Any, val dependency : DependencyProvider, val factoryId : Int) : ProviderFactory {

    override fun get(): Any {
        return when (factoryId) {
            0 -> ScheduledEventExecutor(dependency.get() as ThreadFactory)
            // "restrictions" is the value of Context.RESTRICTIONS_SERVICE, so this returns the
            // platform RestrictionsManager rather than a newly built object.
            1 -> (dependency.get() as Context).getSystemService("restrictions") as RestrictionsManager
            2 -> {
                // Ids 2 and 3 build the same listener over a lazy wrapper of the dependency and
                // differ only in the second argument, 0 or 2.
                SystemBroadcastListener(LazyDependencyFactory.toLazy(dependency), 0)
            }
            3 -> {
                SystemBroadcastListener(LazyDependencyFactory.toLazy(dependency), 2)
            }
            4 -> {
                AppRestrictionsSource(dependency.get() as Context)
            }
            else -> {
                WorkManagerImpl.getInstance(dependency.get() as Context)
            }
        }
    }

}
