package kes.core.broadcasts.impl

/** Hands ACTION_USER_PRESENT (the device was unlocked) to the registry. */
class UserPresentReceiver : DispatchingReceiver()
