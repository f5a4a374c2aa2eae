/*
 * Singleton account state that carries no data and extends AccountState.
 */
package account

object Loading : AccountState()
