/*
 * Generic one-method callback that receives a single value of type T.
 */
package callback

interface Callback2 <T>
{
    fun call(obj: T)
}
