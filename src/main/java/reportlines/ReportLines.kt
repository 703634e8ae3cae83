package reportlines

/** The longest text of one part of a report sent as several events. */
const val MAX_PART_LENGTH = 4096

/**
 * Joins the report lines, in order and separated by line breaks, into parts of at most
 * [MAX_PART_LENGTH] characters. A line longer than that makes a part of its own; an empty list
 * gives no parts.
 */
fun List<String>.toLines(): List<String> {
    val parts = ArrayList<String>()
    val current = StringBuilder()
    for (line in this) {
        if (current.isNotEmpty() && current.length + 1 + line.length > MAX_PART_LENGTH) {
            parts.add(current.toString())
            current.setLength(0)
        }
        if (current.isNotEmpty()) {
            current.append('\n')
        }
        current.append(line)
    }
    if (current.isNotEmpty()) {
        parts.add(current.toString())
    }
    return parts
}
