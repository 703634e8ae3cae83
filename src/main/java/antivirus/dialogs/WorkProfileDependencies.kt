/*
 * Holds two lazily provided dependencies, which are passed in and exposed without being resolved
 * here.
 */
package antivirus.dialogs

import dagger.Lazy

class WorkProfileDependencies(workProfileConnector: Lazy<*>, workProfileEventNotifier: Lazy<*>) {
    val workProfileConnector = workProfileConnector
    val workProfileEventNotifier = workProfileEventNotifier
}
