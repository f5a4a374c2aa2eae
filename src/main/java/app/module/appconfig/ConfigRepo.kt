package app.module.appconfig

import com.sylavel.api.config.model.authors.Authors
import com.sylavel.api.config.model.sitemap.SiteMap
import com.sylavel.api.config.model.teams.Teams
import com.sylavel.api.config.service.SectionConfigAPI
import fl.Resource
import fl.ResourceFetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ConfigRepo(
    private val sectionConfigAPI: SectionConfigAPI
) {

    /**
     * Each call returns a new cold flow; nothing is fetched until it is collected, and each
     * collection fetches again.
     */
    suspend fun getAuthors(): Flow<Resource<Authors>> {
        return flow {
            // Emits exactly one Resource per collection, built by ResourceFetcher from the single
            // API call.
            emit(
                ResourceFetcher.fetch {
                    sectionConfigAPI.getAuthors()
                }
            )
        }
    }

    suspend fun getSitemap(): Flow<Resource<SiteMap>> {
        return flow {
            emit(
                ResourceFetcher.fetch {
                    sectionConfigAPI.getSiteMap()
                }
            )
        }
    }

    suspend fun getTeams(): Flow<Resource<Teams>> {
        return flow {
            emit(
                ResourceFetcher.fetch {
                    sectionConfigAPI.getTeams()
                }
            )
        }
    }
}
