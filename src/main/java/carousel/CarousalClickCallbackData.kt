/*
 * Bundles the section, tapped position and story from a carousel click.
 */
package carousel

import com.sylavel.api.config.model.Section
import com.sylavel.api.content.model.NewsStory

data class CarousalClickCallbackData(val section: Section, val clickIndex: Int, val story: NewsStory)
