package dto

/**
 * The install referrer as the store's referrer service reports it: the installed package, the
 * referrer id, when the referrer was received and when the app was installed (both in
 * milliseconds), and the installed version code if the service sent one.
 */
data class ReferrerInfoDto(
    val packageName: String,
    val referrerId: String,
    val receivedTimestamp: Long,
    val installAppTimestamp: Long,
    val installVersion: Long?,
)
