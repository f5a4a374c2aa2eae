/*
 * Embeds a Fragment inside Compose. FragmentContainer creates a FragmentContainerView through
 * AndroidView and asks the given FragmentManager to swap the fragment into it. The replace helpers
 * run that swap as a faded transaction whose failures are logged rather than thrown.
 */
package app.subscription

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

@Composable
fun FragmentContainer(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    fragment: Fragment,
    onUpdate: ((FragmentContainerView) -> Unit)? = null,
) {
    // The factory runs when the view is first created, so the fragment is committed then; later
    // updates only reach the update block, which hands the container to onUpdate.
    AndroidView(
        factory = { context ->
            FragmentContainerView(context).apply {
                // The view needs its id before the transaction, because replace addresses the
                // container by that id.
                id = ViewCompat.generateViewId()
                fragmentManager.replaceFragment(
                    fragment = fragment,
                    containerId = id
                )
            }
        },
        modifier = modifier.fillMaxSize(),
        update = { onUpdate?.invoke(it) }
    )
}

private fun FragmentManager.commitFragment(
    fragment: Fragment,
    containerId: Int
){
    // commit schedules the transaction rather than running it at once; an exception thrown while
    // building or committing it is caught here so composition keeps going.
    try {
        beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            .replace(
                containerId, fragment
            )
            .commit()
    }catch (exception: Exception){
        exception.printStackTrace()
        // The failure is sent as a Crashlytics log line, not as a recorded exception.
        FirebaseCrashlytics.getInstance().log(
            "Detected an exception in FragmentContainer composable during the transaction, Error: $exception"
        )
    }
}


/**
 * Public entry point that only delegates to the private commitFragment.
 */
fun FragmentManager.replaceFragment(
    fragment: Fragment,
    containerId: Int
){
    commitFragment(
        fragment = fragment,
        containerId = containerId
    )
}
