package kes.core.broadcasts.impl

/** Hands ACTION_SCREEN_OFF, which reaches only receivers registered at runtime, to the registry. */
class ScreenOffReceiver : DispatchingReceiver()
