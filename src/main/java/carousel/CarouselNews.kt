/*
 * Pairs a section with the list of content items shown for it.
 */
package carousel

import com.sylavel.api.config.model.Section
import com.sylavel.api.content.model.Content

data class CarouselNews(val section: Section, val news: List<Content>)
