/*
 * Holds a reusable composable lambda that draws the search drawable as a white icon, with "Search"
 * as its content description.
 */
package app.subscription

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.smedia.newspaper.ncntnews.R

internal object SearchIconComposables {
    val searchIcon: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_search),
            "Search",
            tint = Color.White
        )
    }
}
