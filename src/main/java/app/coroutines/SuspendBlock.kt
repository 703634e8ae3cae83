package app.coroutines

/**
 * A suspending block run with a receiver, as started by the coroutine helpers.
 */
typealias SuspendBlock = suspend Any?.() -> Any?
