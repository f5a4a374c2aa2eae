/*
 * Turns a SearchView's query-text changes into an RxJava Observable of strings. Each subscription
 * installs its own QueryListener as the view's listener, so a newer subscriber replaces an earlier
 * one, and disposing the listener removes it from the view. Subscribing off the main thread fails
 * at once with an IllegalStateException without touching the view.
 */
package com.sylavel.handset.weather

import android.os.Looper

import androidx.appcompat.widget.SearchView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

class SearchQueryObservable private constructor(private val searchView: SearchView) : Observable<String>() {

    override fun subscribeActual(observer: Observer<in String>) {
        if (checkMainThread(observer)) {
            val listener = QueryListener(observer, searchView)
            searchView.setOnQueryTextListener(listener)
            observer.onSubscribe(listener)
        }
    }

    private fun checkMainThread(observer: Observer<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // RxJava requires onSubscribe before onError, so an already-disposed handle is handed
            // over first.
            observer.onSubscribe(Disposables.disposed())
            observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            return false
        }
        return true
    }

    class QueryListener(
        private val observer: Observer<in String>,
        private val searchView: SearchView
    ) : MainThreadDisposable(), SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit handling to the SearchView; submissions are not
            // emitted.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            if (!isDisposed) {
                observer.onNext(newText)
                // True marks the change as handled; after disposal, false is returned and nothing
                // is emitted.
                return true
            }
            return false
        }

        /**
         * MainThreadDisposable runs this on the main thread even when dispose is called elsewhere,
         * so the view is only touched there.
         */
        override fun onDispose() {
            searchView.setOnQueryTextListener(null)
        }
    }

    companion object Factory {
        fun create(searchView: SearchView): SearchQueryObservable {
            return SearchQueryObservable(searchView)
        }
    }
}
