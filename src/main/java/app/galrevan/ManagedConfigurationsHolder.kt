/*
 * Keeps one lazy controller reference so that it can be resolved later, on demand.
 */
package app.galrevan

import dagger.Lazy

class ManagedConfigurationsHolder(managedConfigurationsController: Lazy<*>) {
    val managedConfigurationsController: Lazy<*> = managedConfigurationsController
}
