package threat

/**
 * The module a feature component is built with; [kind] says which feature's bindings it gives
 * (4 is the custom tasks).
 */
class PendingThreat(@JvmField val kind: Int)
