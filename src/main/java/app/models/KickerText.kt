/*
 * Kicker with nullable text that only this class can set.
 */
package app.models

class KickerText protected constructor() : Kicker() {
    var text: String? = null
        private set
}
