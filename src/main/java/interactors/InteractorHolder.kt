package interactors

/** Carries an interactor to the screen that runs it; [kind] names the flow it was built for. */
class InteractorHolder(val delegate: Any, val kind: Int)
