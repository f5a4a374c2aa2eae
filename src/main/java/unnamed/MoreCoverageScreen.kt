/*
 * Renders a "More Coverage" heading followed by one tappable row per coverage item, with the title
 * on the left and a cropped thumbnail on the right. Tapping a row passes that item's id to
 * onArticleClicked, so the caller handles navigation. Thumbnails load asynchronously through Coil
 * and show the same local drawable while loading and on failure.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import coil.compose.AsyncImage
import com.sylavel.api.article.R
import com.sylavel.api.content.model.MoreCoverage
import commonui.composables.ScalableText
import theme.FontStyle

@Composable
fun MoreCoverageScreen(coverages: List<MoreCoverage>?, onArticleClicked: (String) -> Unit) {
    // The launcher is registered with an empty result callback, so any result it receives is
    // dropped.
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    val activity = LocalContext.current as? AppCompatActivity
    Column {
        // The heading is a fixed string with 16dp padding on every side.
        ScalableText(
            text = "More Coverage",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 16.dp),
            color = MaterialTheme.colors.onSurface,
            style = FontStyle.Article.SectionHeading
        )
        Column {
            // A null coverages list shows no items here. An empty list shows only
            // the heading.
            coverages?.fastForEach { coverage ->
                Column(Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, start = 16.dp, end = 16.dp, bottom = 8.dp)
                    .clickable { onArticleClicked(coverage.id) }
                ) {
                    Row(Modifier.fillMaxWidth()) {
                        Text(
                            text = coverage.title,
                            modifier = Modifier.weight(0.75f).padding(end = 8.dp, top = 0.dp),
                            color = MaterialTheme.colors.onSurface,
                            style = FontStyle.Article.Title
                        )
                        AsyncImage(
                            model = coverage.thumbnail,
                            contentDescription = null,
                            placeholder = painterResource(R.drawable.background_temp),
                            error = painterResource(R.drawable.background_temp),
                            modifier = Modifier.weight(0.25f).clip(RoundedCornerShape(8.dp)).height(80.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}
