/*
 * Iterates a char or int progression from first to last by step, one element per call. Both
 * classes work the same way: emptiness is decided once from the step's sign, and iteration ends
 * when the current value equals last exactly, so last is assumed to be reachable from first in
 * whole steps.
 */
package app.ranges

internal class CharProgressionIterator(first: Char, last: Char, step: Int) : CharIterator() {
    private val step: Int = step
    private val finalElement: Int = last.code
    private var hasNext: Boolean =
        if (step > 0) first.code <= last.code else first.code >= last.code
    private var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Reaching finalElement ends iteration. For 'a'..'e' with step 2 the values are 'a', 'c',
        // 'e', then hasNext turns false. An empty progression starts here with hasNext already
        // false and throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}

internal class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val step: Int = step
    private val finalElement: Int = last
    private var hasNext: Boolean =
        if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
