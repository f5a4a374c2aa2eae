/*
 * Creates one instance from the first argument using double-checked locking, then drops the
 * creator; the arguments of later calls are ignored.
 */
package app.podcast2

open class SingletonHolder<out T, in A : Any>(private var creator: ((A) -> T)?) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            if (instance == null) {
                instance = creator!!(arg)
                creator = null
            }

            return@synchronized instance!!
        }
    }
}
