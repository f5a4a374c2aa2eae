/*
 * Keeps a user's followed facets and location settings in step between a local preference store
 * and a remote GraphQL-style service reached through Retrofit. Local edits load the stored
 * preference, change it, save it back and then post an ArticleSection built from the reloaded
 * preference on EventBus, so listeners see the saved state. Remote calls build query or mutation
 * text by hand, send it with api.request and the shared host, and read named fields out of the
 * response's data object with Gson; any exception while sending or parsing is printed and becomes
 * a null result. After remote writes, fetchPreferenceFromRemote pulls the whole preference back,
 * caches it and posts it, or posts the cached copy when the fetch fails.
 */
package app.module.location

import android.app.Application
import android.util.Log

import app.preferences.UserPreferenceStore

import com.google.gson.Gson
import com.google.gson.JsonObject

import com.news.c3po.api.C3poApi
import com.news.c3po.api.model.C3poHost
import com.news.c3po.api.model.C3poResponseWrap
import com.news.c3po.models.Facet
import com.news.c3po.models.LocalSettingsInput
import com.news.c3po.models.UserFacetInput
import com.news.c3po.models.UserPreference
import com.news.c3po.models.UserSettings

import c3po.extensions.request

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class C3poRepo(c3poHost: C3poHost, application: Application, private val domainName: String) {

    companion object {
        private val TAG = C3poRepo::class.simpleName
    }

    /**
     * Kept so setToken can change the token on the same object that is passed to every request
     * below.
     */
    private val host = c3poHost

    val cache = UserPreferenceStore(application)
    private val gson = Gson()

    /**
     * The base URL is read once here, so a later change to the host's endpoint does not reach this
     * Retrofit instance, while token changes do because the host itself is passed per request.
     */
    private val api = Retrofit.Builder()
            .baseUrl(c3poHost.getApiEndpoint())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(C3poApi::class.java)


    /**
     * facetId fills both the second and the sixth constructor argument, the third is always an
     * empty string, and a null followedFacetUrl becomes an empty string.
     */
    private fun toFacet(input: UserFacetInput): Facet {
        return Facet(
                input.device,
                input.facetId,
                "",
                input.followedFacetUrl ?: "",
                input.followedFromDomain,
                input.facetId,
                input.layoutId,
                input.name,
                input.order,
                input.type.name
        )
    }

    /**
     * Applies the same field mapping as toFacet to each element, keeping the input order.
     */
    private fun toFacets(list: List<UserFacetInput>): List<Facet> {
        return list.map { input ->
            Facet(
                    input.device,
                    input.facetId,
                    "",
                    input.followedFacetUrl ?: "",
                    input.followedFromDomain,
                    input.facetId,
                    input.layoutId,
                    input.name,
                    input.order,
                    input.type.name
            )
        }
    }

    /**
     * Reads the preference again from the cache rather than taking one as an argument, so the post
     * reflects whatever was saved last.
     */
    fun postPreferenceUpdate() {
        EventBus.instance.post(
                ArticleSection(cache.loadPreference())
        )
    }

    suspend fun fetchPreferenceFromRemote(userId: String) {
        coroutineScope {
            val preference = getMyPreferences(userId, domainName)
            // A null here means getMyPreferences failed either to send or to parse; listeners
            // still get an update, built from the cached preference.
            if (preference != null) {
                cache.savePreference(preference)
                EventBus.instance.post(
                        ArticleSection(cache.loadPreference())
                )
            } else {
                // C3PO error, will return whatever local preference we have
                Log.d(TAG, "Failed to fetch preference from C3PO. Returning local preference")
                postPreferenceUpdate()
            }
        }
    }

    /**
     * There is no check for an existing facet with the same facetId, so following the same input
     * twice adds two entries.
     */
    fun followFacet(facettoFollow: UserFacetInput) {
        val preference = cache.loadPreference()
        preference.facets.add(
                toFacet(facettoFollow)
        )
        cache.savePreference(preference)
        postPreferenceUpdate()
    }

    /**
     * An empty input returns an empty list without a network call; null means the request or the
     * parsing threw.
     */
    suspend fun followFacets(userId: String, facets: List<UserFacetInput>): List<Facet>? {
        if (facets.isEmpty()) {
            return emptyList()
        }

        // The %s is filled later by String.format, which inserts the input object's toString() as
        // the facet argument.
        val queryString = "follow (userId:\"$userId\", facet: %s){\n" +
                "id\n" +
                "facetId\n" +
                "device\n" +
                "followedDate\n" +
                "followedFacetUrl\n" +
                "followedFromDomain\n" +
                "layoutId\n" +
                "name\n" +
                "order\n" +
                "type\n" +
                "}\n"
        val sb = StringBuilder()
        // Each call is aliased as facet0, facet1 and so on, so two inputs give "mutation
        // {facet0:follow (...){...}facet1:follow (...){...}}" and the results can be read back by
        // alias.
        facets.forEachIndexed { index, facet ->
            val item = "facet$index:$queryString".format(facet)
            sb.append(item)
        }
        val query = "mutation {$sb}"

        val response: C3poResponseWrap?
        try {
            response = api.request(host, query)
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

        try {

            // A null response or non-object data throws on this cast, which the catch below turns
            // into null.
            val data = response?.data as JsonObject
            val result = mutableListOf<Facet>()
            // Aliases that are missing or null are skipped, so the result can be shorter than the
            // input; saveFacetsToFollow detects this by comparing counts.
            for (index in 0 until facets.size) {
                val item = gson.fromJson(data["facet$index"], Facet::class.java)
                if (item != null) {
                    result.add(item)
                }
            }

            return result
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

    }

    fun getPreference(): UserPreference {
        return cache.loadPreference()
    }

    suspend fun getMyPreferences(userId: String, domain: String): UserPreference? {

        val query = "query {\n" +
                "myPreferences(userId: \"$userId\", domain:\"$domain\"){\n" +
                "id\n" +
                "postcode\n" +
                "suburb\n" +
                "onboarded\n" +
                "updatedDate\n" +
                "createdDate\n" +
                "facets\n" +
                "{\n" +
                "id\n" +
                "facetId\n" +
                "device\n" +
                "followedDate\n" +
                "followedFacetUrl\n" +
                "followedFromDomain\n" +
                "layoutId\n" +
                "name\n" +
                "order\n" +
                "type\n" +
                "}\n" +
                "}\n" +
                "}"

        val response: C3poResponseWrap?
        try {
            response = api.request(host, query)
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

        try {

            val data = response?.data as JsonObject
            // A missing myPreferences field yields null from Gson rather than an exception.
            return gson.fromJson(data["myPreferences"], UserPreference::class.java)
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

    }

    /**
     * Runs the unfollow and follow requests in parallel, then refreshes the preference from remote
     */
    suspend fun saveFacetsToFollow(
            facetsToFollow: List<UserFacetInput>,
            facetIdsToUnfollow: List<String>,
            userId: String,
            callback: ((followSuccess: Boolean, unfollowSuccess: Boolean, error: String) -> Unit)?): List<Any> = coroutineScope {

        // Written from inside the two async blocks and read only after awaitAll has returned.
        var followedFacets: List<Facet>? = null
        var unfollowSuc: List<Boolean>? = null

        // Both requests run concurrently in this scope; each catches its own exceptions and
        // reports failure as null.
        val result = listOf(
                async { unfollowSuc = unfollowFacets(userId, facetIdsToUnfollow) },
                async { followedFacets = followFacets(userId, facetsToFollow) }
        ).awaitAll()
        // Following three facets with two returned gives 2 == 3, false; a null result compares as
        // null == 3, also false; an empty input gives 0 == 0, true.
        val followSuccess: Boolean = followedFacets?.count() == facetsToFollow.count()
        // Only true results count, so ids [a, b] answered with [true, false] give 1 == 2, false.
        val unfollowSuccess: Boolean = unfollowSuc?.filter { it }?.count() == facetIdsToUnfollow.count()
        val error: String = if (followSuccess
                && unfollowSuccess) {
            ""
        } else if (!followSuccess
                && !unfollowSuccess) {
            "Something went wrong while following and unfollowing preference."
        } else {
            if (!followSuccess) {
                "Something went wrong while following preference."
            } else {
                "Something went wrong while unfollowing preference."
            }
        }

        // Runs before the callback, so the refreshed or cached preference has already been posted
        // when the callback fires.
        fetchPreferenceFromRemote(userId)

        callback?.invoke(followSuccess, unfollowSuccess, error)
        result
    }

    /**
     * Save local setting in memory
     */
    fun saveLocalSettings(localSetting: LocalSettingsInput) {
        // Changes only the cached preference; saveLocationRemotely is the path that reaches the
        // server.
        val preference = cache.loadPreference()
        preference.postcode = localSetting.postcode
        preference.suburb = localSetting.suburb
        cache.savePreference(preference)
        postPreferenceUpdate()
    }

    /**
     * Saving local setting to server
     */
    suspend fun saveLocationRemotely(userId: String, localSettingsInput: LocalSettingsInput?, onboarded: Boolean): UserSettings? {

        // With a null input the argument is "{onboarded: true}"; otherwise the input's toString()
        // and ", " are placed before onboarded.
        val mutation = "mutation {\n" +
                "myLocal(userId: \"$userId\", localSetting: {${if (localSettingsInput != null) "${localSettingsInput.toString()}, " else ""}onboarded: $onboarded}){\n" +
                "id\n" +
                "postcode\n" +
                "suburb\n" +
                "onboarded\n" +
                "updatedDate\n" +
                "createdDate\n" +
                "}\n" +
                "}"

        val response: C3poResponseWrap?
        try {
            response = api.request(host, mutation)
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

        try {

            val data = response?.data as JsonObject
            val result = gson.fromJson(data["myLocal"], UserSettings::class.java)
            // The remote refresh happens only after the response has been parsed; an exception in
            // either step returns null.
            fetchPreferenceFromRemote(userId)
            return result
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

    }

    /**
     * Replaces the whole cached facet list rather than merging, so facets absent from the input
     * are dropped.
     */
    fun setFollowedFacets(followedFacets: List<UserFacetInput>) {
        val preference = cache.loadPreference()
        preference.facets.clear()
        preference.facets.addAll(toFacets(followedFacets))
        cache.savePreference(preference)
        postPreferenceUpdate()
    }

    /**
     * Matches on facetId only and removes the first match; when nothing matches it returns without
     * saving or posting.
     */
    fun unfollowFacet(facettoUnFollow: UserFacetInput) {
        val preference = cache.loadPreference()
        val facet = (preference.facets.firstOrNull { it.facetId == facettoUnFollow.facetId })
                ?: return
        preference.facets.remove(facet)
        cache.savePreference(preference)
        postPreferenceUpdate()
    }

    /**
     * An empty list returns an empty list without a request; null means the request or parsing
     * threw.
     */
    suspend fun unfollowFacets(userId: String, facetIds: List<String>): List<Boolean>? {

        if (facetIds.isEmpty()) {
            return emptyList()
        }

        // Unlike follow, the facet id is wrapped in quotes and no fields are selected, since each
        // alias answers with a single Boolean.
        val queryString = "unfollow (userId:\"$userId\", facetId: \"%s\")"
        val sb = StringBuilder()
        facetIds.forEachIndexed { index, facetId ->
            val item = "facet$index:$queryString".format(facetId)
            sb.append(item)
        }
        val query = "mutation {$sb}"

        val response: C3poResponseWrap?
        try {
            response = api.request(host, query)
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

        try {

            val data = response?.data as JsonObject
            val result = mutableListOf<Boolean>()
            for (index in 0 until facetIds.size) {
                // Null or missing aliases are skipped, so the list can be shorter than facetIds.
                val item = gson.fromJson(data["facet$index"], Boolean::class.java)
                if (item != null) {
                    result.add(item)
                }
            }

            return result
        } catch (t: Exception) {
            t.printStackTrace()
            return null
        }

    }

    /**
     * Changes the host object shared with every later request made by this repository.
     */
    fun setToken(idToken: String) {
        host.token = idToken
    }

}
