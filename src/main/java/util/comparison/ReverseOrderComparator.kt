/*
 * Calls b.compareTo(a) to invert natural order; reversed() returns NaturalOrderComparator, so
 * reversing twice restores natural order.
 */
package util.comparison

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
