/*
 * Wraps three SectionConfigAPI configuration calls (authors, site map, teams) as cold flows, each
 * emitting one Resource that ResourceWrapper.safeCall builds from its call.
 */
package app.module.appconfig

import com.sylavel.api.config.model.authors.Authors
import com.sylavel.api.config.model.sitemap.SiteMap
import com.sylavel.api.config.model.teams.Teams
import com.sylavel.api.config.service.SectionConfigAPI
import resource.Resource
import resource.ResourceWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ConfigRepo(
    private val sectionConfigAPI: SectionConfigAPI
) {

    /**
     * Calling this only builds the flow; the API request runs each time the flow is collected, so
     * two collectors make two requests.
     */
    suspend fun getAuthors(): Flow<Resource<Authors>> {
        return flow {
            // Emits exactly one Resource per collection, built by ResourceWrapper from the single
            // API call.
            emit(
                ResourceWrapper.safeCall {
                    sectionConfigAPI.getAuthors()
                }
            )
        }
    }

    suspend fun getSitemap(): Flow<Resource<SiteMap>> {
        return flow {
            emit(
                ResourceWrapper.safeCall {
                    sectionConfigAPI.getSiteMap()
                }
            )
        }
    }

    /**
     * Follows the same single-emission pattern as getAuthors and getSitemap.
     */
    suspend fun getTeams(): Flow<Resource<Teams>> {
        return flow {
            emit(
                ResourceWrapper.safeCall {
                    sectionConfigAPI.getTeams()
                }
            )
        }
    }
}
