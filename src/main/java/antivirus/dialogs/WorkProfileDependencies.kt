/*
 * Holds two lazy providers, for a work-profile connector and an event notifier, which are not
 * resolved until something calls get().
 */
package antivirus.dialogs

import dagger.Lazy as InstanceProvider

class WorkProfileDependencies(workProfileConnector: InstanceProvider<*>, workProfileEventNotifier: InstanceProvider<*>) {
    val workProfileConnector = workProfileConnector
    val workProfileEventNotifier = workProfileEventNotifier
}
