package com.evvania.endpoint

/**
 * Maps "b" to "a_b" for prefix "a". It has the transform type that joinToString accepts.
 */
private class PrefixedComponent(private val prefix: String) : Function1<String, CharSequence> {
    override fun invoke(it: String): CharSequence {
        return "${prefix}_$it"
    }
}
