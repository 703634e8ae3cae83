/*
 * Compares comparables in natural order when order is 0 and in reverse for any other value;
 * reversed() hands back the opposite shared instance instead of building a new comparator.
 */
package app.comparison

import java.util.Comparator

class OrderComparator(order: Int) : Comparator<Comparable<Any>> {
    companion object {
        @JvmField
        val naturalOrder: OrderComparator = OrderComparator(0)

        @JvmField
        val reverseOrder: OrderComparator = OrderComparator(1)
    }

    val order: Int = order

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return when (order) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return when (order) {
            0 -> reverseOrder
            else -> naturalOrder
        }
    }
}
