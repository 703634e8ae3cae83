package comparators

import kotlin.reflect.KCallable

/**
 * Orders reflected members for display: 6 orders the members of one settings subject, 7 the
 * settings subjects themselves; both by name, case-insensitively, then by exact name.
 */
class ComparatorWrapper(val kind: Int) : Comparator<KCallable<*>> {
    override fun compare(first: KCallable<*>, second: KCallable<*>): Int {
        val byName = first.name.compareTo(second.name, ignoreCase = true)
        return if (byName != 0) byName else first.name.compareTo(second.name)
    }
}
