@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bytes

import okio.SegmentedByteString

object ByteStringUtil {
    @JvmField
    val EMPTY_CHARS = charArrayOf()

    /**
     * Returns the index of the segment that holds the byte at [pos].
     */
    @JvmStatic
    fun findSegmentIndex(string: SegmentedByteString, pos: Int): Int {

        val segments = string.segments
        val directory = string.directory
        val target = pos + 1
        val segmentCount = segments.size

        var low = 0
        var high = segmentCount - 1
        while (low <= high) {
            val mid = (low + high).ushr(1)
            val segmentOffset = directory[mid]
            when {
                segmentOffset < target -> low = mid + 1
                segmentOffset > target -> high = mid - 1
                else -> return mid
            }
        }
        // Not found: turn the encoded insertion point back into a segment index.
        val index = -(low + 1)
        return if (index < 0) index.inv() else index
    }

    /**
     * Returns the [Int] value represented by [this][Char] as a hexadecimal digit,
     * or throws an [IllegalArgumentException] if the character is not a hexadecimal digit.
     */
    @JvmStatic
    fun Char.hexDigitToInt(): Int = when (this) {
        in '0'..'9' -> this - '0'
        in 'a'..'f' -> this - 'a' + 10
        in 'A'..'F' -> this - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }
}
