package app.license3

/**
 * Where an activation by code stands, as the license screen shows it.
 */
sealed class ActivationState
