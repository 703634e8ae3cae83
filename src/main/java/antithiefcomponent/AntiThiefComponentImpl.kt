package antithiefcomponent

import antithiefdependencies.AntiThiefDependencies

/**
 * The anti-theft component, built over its dependencies and the application component.
 */
class AntiThiefComponentImpl(
    val dependencies: AntiThiefDependencies,
    val appComponent: Any,
) : AntiThiefComponent
