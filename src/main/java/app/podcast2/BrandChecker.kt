package app.podcast2

/**
 * Checks which brand the app is built for.
 */
object BrandChecker {

    fun isAlternateBrand(): Boolean {
        // Compares two fixed literals, so this always returns false.
        return "brandone" == "brandtwo"
    }

    /** The compact index rows belong to the alternate brand's layout. */
    fun isCompactIndexBrand(): Boolean = isAlternateBrand()

    /** The alternate brand's variant of the episode page (date beside the duration, placeholder art). */
    fun isBrandVariant(): Boolean = isAlternateBrand()

    /** Casting is offered by the alternate brand only. */
    fun isCastDisabled(): Boolean = !isAlternateBrand()
}
