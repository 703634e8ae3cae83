package app.init

/**
 * The one value an [InitGate] emits: initialization has finished.
 */
object Signal
