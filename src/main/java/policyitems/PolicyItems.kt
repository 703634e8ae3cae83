package policyitems

/**
 * Helpers that add one managed-configuration value to the list of policy items of an app. A value
 * that the administrator left unset (-1 for numbers, an empty text or list) is not added, so the
 * app keeps its own default for it.
 */

/** Adds an integer policy unless it is unset. */
fun addInt(key: String, value: Int, items: ArrayList<Pair<String, Any?>>) {
    if (value != -1) {
        items.add(key to value)
    }
}

/** Adds a text policy unless it is null or empty. */
fun addString(key: String, value: String?, items: ArrayList<Pair<String, Any?>>) {
    if (!value.isNullOrEmpty()) {
        items.add(key to value)
    }
}

/** Adds a list policy as an array of texts, unless the list is empty. */
fun addStringList(items: ArrayList<Pair<String, Any?>>, key: String, values: Collection<String>?) {
    if (!values.isNullOrEmpty()) {
        items.add(key to values.toTypedArray())
    }
}

/** Adds an on/off policy stored as -1 (unset), 0 (off) or 1 (on), unless it is unset. */
fun addOptional(key: String, value: Int, items: ArrayList<Pair<String, Any?>>) {
    if (value != -1) {
        items.add(key to (value == 1))
    }
}
