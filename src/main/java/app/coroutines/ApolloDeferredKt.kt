/*
 * Wraps an Apollo call as a coroutine Deferred: the enqueued callback completes it with the
 * response or the ApolloException, and cancelling the Deferred cancels the call.
 */
package app.coroutines

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

public fun <T> ApolloCall<T>.toDeferred(): Deferred<Response<T>> {
    val deferred = CompletableDeferred<Response<T>>().apply {
        invokeOnCompletion {
            // Only cancellation reaches the call; normal or failed completion leaves it alone.
            if (isCancelled) this@toDeferred.cancel()
        }
    }
    enqueue(object : ApolloCall.Callback<T>() {
        override fun onResponse(response: Response<T>) {
            deferred.complete(response)
        }

        override fun onFailure(e: ApolloException) {
            deferred.completeExceptionally(e)
        }
    })
    return deferred
}
