// Stand-in for the RuStore SDK's RuStoreException (ru.rustore.sdk.core, not served): an error of a RuStore call.
package ru.rustore.sdk.core.exception

open class RuStoreException(message: String) : RuntimeException(message)

/** RuStore is not installed on the device. */
class RuStoreNotInstalledException : RuStoreException("RuStore is not installed")

/** The installed RuStore is too old to answer. */
class RuStoreOutdatedException : RuStoreException("RuStore is outdated")
