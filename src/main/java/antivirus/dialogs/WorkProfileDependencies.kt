package antivirus.dialogs

import di.InstanceProvider

/**
 * Holds two providers; nothing here resolves them.
 */
class WorkProfileDependencies(workProfileConnector: InstanceProvider<*>, workProfileEventNotifier: InstanceProvider<*>) {
    val workProfileConnector = workProfileConnector
    val workProfileEventNotifier = workProfileEventNotifier
}
