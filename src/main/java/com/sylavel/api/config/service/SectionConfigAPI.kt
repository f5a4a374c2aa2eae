/*
 * Retrofit interface whose suspend calls fetch sitemap, authors and teams JSON from paths relative
 * to the base URL.
 */
package com.sylavel.api.config.service

import com.sylavel.api.config.model.authors.Authors
import com.sylavel.api.config.model.sitemap.SiteMap
import com.sylavel.api.config.model.teams.Teams

import retrofit2.http.GET

interface SectionConfigAPI {

    @GET("sitemap.json")
    suspend fun getSiteMap(): SiteMap

    /**
     * Returns the Authors type from config.model.authors, not the content authorlist one.
     */
    @GET("authors.json")
    suspend fun getAuthors(): Authors

    @GET("teams.json")
    suspend fun getTeams(): Teams

}
