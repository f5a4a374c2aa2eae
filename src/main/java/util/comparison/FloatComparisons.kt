package util.comparison

/**
 * Returns the greatest of the given values.
 */
public fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    // Math.max propagates NaN, so any NaN argument makes the result NaN.
    for (i in other) max = Math.max(max, i)
    return max
}

/**
 * Returns the smallest of the given values.
 */
public fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    for (i in other) min = Math.min(min, i)
    return min
}
