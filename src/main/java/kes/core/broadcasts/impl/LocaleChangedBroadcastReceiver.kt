package kes.core.broadcasts.impl

/** Hands ACTION_LOCALE_CHANGED to the registry, so texts such as notification channel names follow. */
class LocaleChangedBroadcastReceiver : DispatchingReceiver()
