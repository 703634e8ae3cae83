package app.ranges

internal class CharRange(start: Char, endInclusive: Char) :
    CharProgression(start, endInclusive), ClosedCharRange {

    override fun equals(other: Any?): Boolean {
        return other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        return if (first > last) -1 else (31 * first.code + last.code)
    }

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
