/*
 * Holds a lazy provider for the managed-configurations controller, which `SystemBroadcastListener`
 * resolves when application restrictions change.
 */
package app.galrevan

import dagger.Lazy as InstanceProvider

class ManagedConfigurationsHolder(managedConfigurationsController: InstanceProvider<*>) {
    val managedConfigurationsController: InstanceProvider<*> = managedConfigurationsController
}
