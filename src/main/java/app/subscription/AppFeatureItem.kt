/*
 * Renders one AppFeature as a row: its icon on the left, a 16 dp gap, then a column holding the
 * feature's title above its description, both drawn with ScalableText.
 */
package app.subscription

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.sylavel.handset.BaseApplication
import commonui.composables.ScalableText
import models.AppFeature
import theme.featureDescription
import theme.featureDescriptionColor
import theme.featureTitle
import theme.featureTitleTablet

/**
 * The tint defaults to the theme's primary color, read from MaterialTheme at composition, so
 * callers pass tint only to override it.
 */
@Composable
fun AppFeatureItem(
    feature: AppFeature,
    tint: Color = MaterialTheme.colorScheme.primary,
) {
    Row {
        Box(contentAlignment = Alignment.Center) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and rely on the title text beside it.
            Icon(
                painter = painterResource(id = feature.iconId),
                contentDescription = null,
                tint = tint,
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            // The title style is chosen at each composition from BaseApplication.isTablet():
            // featureTitleTablet on tablets, featureTitle otherwise.
            ScalableText(
                text = feature.title,
                style = if (BaseApplication.isTablet()) featureTitleTablet else featureTitle,
            )
            // The description merges featureDescriptionColor over featureDescription, so that
            // color wins over any color the base style sets.
            ScalableText(
                text = feature.description,
                style = featureDescription.merge(
                    TextStyle(color = featureDescriptionColor),
                )
            )
        }
    }
}
