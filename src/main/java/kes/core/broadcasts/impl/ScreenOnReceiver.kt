package kes.core.broadcasts.impl

/** Hands ACTION_SCREEN_ON, which reaches only receivers registered at runtime, to the registry. */
class ScreenOnReceiver : DispatchingReceiver()
