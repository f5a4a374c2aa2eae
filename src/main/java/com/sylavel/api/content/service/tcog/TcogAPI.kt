package com.sylavel.api.content.service.tcog

import com.sylavel.api.content.model.AbstractContent
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.tcog.TcogResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit interface for the content endpoints; every call sends the same "source" header, so a
 * new method needs it added too.
 */
interface TcogAPI {
    /**
     * This method is to fetch data from TCOG, Which is always returning JSON
     */
    @Headers("source: au.sylavel.mobileapps")
    @GET("wp-json/content/v1/newscorpau_get_content_by_route/")
    fun loadSectionData(
        @Query("route") route: String,
        @Query("spp_api_key") spp_api_key: String
    ): Call<TcogResponse>

    /**
     * max-stale=604800 lets the HTTP cache serve a response up to 604800 s (7 days) past expiry,
     * so sections can load offline.
     */
    @Headers("Cache-Control:max-stale=604800", "source: au.sylavel.mobileapps")
    @GET("wp-json/content/v1/newscorpau_get_content_by_route/")
    fun loadSectionDataCached(
        @Query("route") route: String,
        @Query("spp_api_key") spp_api_key: String
    ): Call<TcogResponse>

    /**
     * max-stale=300 accepts a cached copy up to 5 minutes stale, unlike the plain and 7-day
     * variants of the same route.
     */
    @Headers("Cache-Control:max-stale=300", "source: au.sylavel.mobileapps")
    @GET("wp-json/content/v1/newscorpau_get_content_by_route/")
    fun loadSectionDataWithTimeout(
        @Query("route") route: String,
        @Query("spp_api_key") spp_api_key: String
    ): Call<TcogResponse>

    /**
     * Leading slash resolves against the base URL host root, dropping any path in the base URL,
     * unlike the relative section routes.
     */
    @Headers("Cache-Control:max-stale=300", "source: au.sylavel.mobileapps")
    @GET("/wp-json/content/v1/article/page/{article_id}")
    fun loadGalleryContent(
        @Path("article_id") article_id: String,
        @Query("spp_api_key") spp_api_key: String
    ): Call<Content>

    @Headers("source: au.sylavel.mobileapps")
    @GET("/wp-json/content/v1/article/page/{article_id}")
    fun loadArticleContent(
        @Path("article_id") article_id: String,
        @Query("spp_api_key") spp_api_key: String
    ): Call<Content>

    /**
     * The bare get_related_posts flag is baked into the path; Retrofit appends spp_api_key after
     * the trailing "&".
     */
    @Headers("source: au.sylavel.mobileapps")
    @GET("/wp-json/content/v1/newscorpau_get_authors_info/{author_id}?get_related_posts&")
    fun loadFullAuthorData(
        @Path("author_id") author_id: String,
        @Query("spp_api_key") spp_api_key: String,
    ): Call<TcogResponse>

    /**
     * This method is to fetch data from TCOG, It can contain both JSON or HTML
     * Use this method only if you are certain about the content type
     */
    @Headers("source: au.sylavel.mobileapps")
    @GET
    fun loadArticleData(@Url url: String): Call<NewsStory>

    /**
     * This method is to fetch data from TCOG, It can contain both JSON or HTML
     * Use this method only if you are certain about the content type
     */
    @Headers("source: au.sylavel.mobileapps")
    @GET
    fun getStringContent(@Url url: String): Call<String>

    /**
     * This method is to fetch data from TCOG, It can contain both JSON or HTML
     * Use this method only if you are certain about the content type
     */
    @Headers("source: au.sylavel.mobileapps")
    @GET
    suspend fun getStringContent2(@Url url: String): String

    /**
     * max-age=0 makes the cache revalidate with the server instead of reusing a stored author
     * profile.
     */
    @Headers("Cache-Control: max-age=0", "source: au.sylavel.mobileapps")
    @GET("/news/v3/authors/{author_id}?esi=true&t_contentType=text/plain&t_template=s3/h20-1.0/author_v3")
    fun loadAuthorDataWithCall(
        @Path("author_id") author_id: String,
        @Query("t_product") t_product: String
    ): Call<AbstractContent.AuthorProfile>


    /**
     * Same author endpoint as loadFullAuthorData, but parsed straight into AuthorProfile and never
     * served from cache unvalidated.
     */
    @Headers("Cache-Control: max-age=0", "source: au.sylavel.mobileapps")
    @GET("/wp-json/content/v1/newscorpau_get_authors_info/{author_id}?get_related_posts&")
    suspend fun loadAuthorData(
            @Path("author_id") author_id: String,
            @Query("spp_api_key") spp_api_key: String
    ): AbstractContent.AuthorProfile

    /**
     * Suspend form of loadSectionData; HTTP errors surface as thrown exceptions rather than a
     * Call.
     */
    @Headers("source: au.sylavel.mobileapps")
    @GET("wp-json/content/v1/newscorpau_get_content_by_route/")
    suspend fun loadSectionData2(@Query("route") route: String, @Query("spp_api_key") spp_api_key: String) : TcogResponse

}
