package app.podcast2

/**
 * Checks which brand the app is built for.
 */
object BrandChecker {

    fun isAlternateBrand(): Boolean {
        // Compares two fixed literals, so this always returns false.
        return "brandone" == "brandtwo"
    }
}
