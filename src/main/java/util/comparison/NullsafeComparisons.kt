package util.comparison

/**
 * Returns zero if this object is equal to the specified other object, a negative number if it's less than other,
 * or a positive number if it's greater than other.
 *
 * Safely deals with null objects.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<*>> T?.compareNullsafe(other: T?): Int =
    if (this === other) 0
    else if (this == null) -1
    else if (other == null) 1
    else (this as Comparable<Any>).compareTo(other)

/**
 * Returns a comparator that compares [Comparable] objects in their natural order.
 */
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
        NaturalOrderComparator as Comparator<T>
