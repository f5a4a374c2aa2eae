/*
 * Gets a hashed email from the stored Auth0 ID token, sends it in an ID5 identifier request
 * through the repository, and reports an ID5 value as a Snowplow event. fetchHashEmail posts the
 * hash to hashEmail. fetchId5 takes a hash as an argument. Id5ResponseCollector stores the
 * returned signature, which buildId5Request reads on the next call. sendSnowplowEvent reads
 * hashEmail's current value, so it sends an empty hash if fetchHashEmail has not yet posted. The
 * collectors post both network results to the internal mutable LiveData, and the UI observes the
 * read-only id5Result and snowplowResult.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.CredentialsStorage
import app.module.id5.Id5DetailsRepository
import app.network.result.ApiResult
import app.saved.AppUtils
import app.saved.PrefsStore
import com.auth0.android.Auth0Exception
import com.auth0.android.jwt.JWT
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.content.model.id5.Id5Request
import com.sylavel.api.content.model.id5.Id5Response
import com.sylavel.api.content.model.snowplow.Consent
import com.sylavel.api.content.model.snowplow.Data
import com.sylavel.api.content.model.snowplow.ProfileIdentifiers
import com.sylavel.api.content.model.snowplow.SnowPlowResponse
import com.sylavel.api.content.model.snowplow.SnowplowRequest
import com.sylavel.api.swg.Jwt
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.config.AppConfig
import com.smedia.newspaper.ncntnews.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Id5ManagerViewModel(application: Application, private val repository: Id5DetailsRepository) : AndroidViewModel(application) {

    val app: BaseApplication = (application as BaseApplication)
    private val authManager = AuthAPI.getSharedInstance2()

    // Reads the ATS hash from the ID token's profile claim; a non-blank hash is prefixed with "1=".
    private suspend fun getHashEmailFromAuth(): String {
        return try {
            val credentials = authManager.getCredentialsAsync().await()
            val idToken = credentials?.idToken
            if (idToken != null) {
                val jwt = JWT(idToken)
                val profile = jwt.getClaim(KEY_PROFILE).asObject(Jwt.Profile::class.java)
                // Splits on dots and keeps the last segment, so "a.b.c" gives "c" and a hash
                // without dots is kept whole; a null profile or atsHash gives an empty string.
                profile?.atsHash?.split(".")?.last() ?: ""
            } else {
                ""
            }
        } catch (error: Auth0Exception) {
            "".also { error.printStackTrace() }
        }.let { hashUid ->
            if (hashUid.isNotBlank()) {
                "1=$hashUid"
            } else {
                // A blank value is returned unprefixed, so callers get either "" or "1=" plus the
                // hash, for example "c" becomes "1=c".
                hashUid
            }
        }
    }

    private val hashEmailMutable = MutableLiveData<String>()
    val hashEmail : LiveData<String> = hashEmailMutable

    fun fetchHashEmail() {
        // Runs on the IO dispatcher, which is why the result is published with postValue rather
        // than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            getHashEmailFromAuth().let { uid ->
                hashEmailMutable.postValue(uid)
            }
        }
    }

    /**
     * Internal so the collectors in this package can post results, while observers only see the
     * read-only LiveData.
     */
    internal val id5ResultMutable = MutableLiveData<ApiResult<Id5Response>>()
    val id5Result : LiveData<ApiResult<Id5Response>> = id5ResultMutable

    internal val snowplowResultMutable = MutableLiveData<ApiResult<SnowPlowResponse>>()
    val snowplowResult : LiveData<ApiResult<SnowPlowResponse>> = snowplowResultMutable

    /**
     * The signature comes from PrefsStore, where Id5ResponseCollector saves it after each
     * successful response, so every request sends the signature from the last success.
     */
    private fun buildId5Request(hashEmail: String): Id5Request =
        Id5Request(
            partnerId = (ConfigManager.getInstance(app).getConfig(AppConfig::class.java) as AppConfig).id5PartnerId,
            source = app.getString(R.string.my_account_url),
            signature = PrefsStore.getId5Signature(app),
            source_version = REQUEST_TEMPLATE_VALUE_ONE,
            requestor_name = REQUEST_TEMPLATE_VALUE_PBJS,
            allow_unmapped_ids = REQUEST_TEMPLATE_VALUE_ONE,
            publisher_domain = app.getString(R.string.my_account_url),
            publisher_name = AppUtils.getAppVersionName(app),
            ats_hash = hashEmail,
            ext_uid = REQUEST_TEMPLATE_VALUE_ZERO,
            idType = REQUEST_TEMPLATE_VALUE_EMPTY,
            ext_uid_1 = REQUEST_TEMPLATE_VALUE_EMPTY,
            ext_uid_2 = REQUEST_TEMPLATE_VALUE_EMPTY
        )

    private fun buildSnowplowRequest(hashEmail: String, id5UID: String) : SnowplowRequest {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // pattern has no zone suffix, so the UTC time zone is implied rather than written, for
        // example 14:05:09 UTC formats as "...T14:05:09".
        val sdf = SimpleDateFormat(REQUEST_TEMPLATE_VALUE_DATE_FORMAT, Locale.US)
        sdf.timeZone = TimeZone.getTimeZone(REQUEST_TEMPLATE_VALUE_UTC)

        // A fresh random UUID is used per call, so each event sent gets its own ID.
        val eventID: String = UUID.randomUUID().toString()
        val createdAt: String = sdf.format(Date())

        // If getOrCreateUuid returns null, orEmpty sends an empty identifier instead of failing.
        return SnowplowRequest(
            consent = Consent(optIn = true),
            data = Data(
                eventId = eventID,
                eventTime = createdAt,
                eventType = ID5_EVENT_TYPE,
                source = app.getString(R.string.my_account_url)
            ),
            profileIdentifiers = ProfileIdentifiers(
                encryptedId5 = id5UID,
                hashedEmail = hashEmail,
                id5PartnerId = (ConfigManager.getInstance(app).getConfig(AppConfig::class.java) as AppConfig).id5PartnerId.toInt(),
                newskeyId = CredentialsStorage(app).getOrCreateUuid().orEmpty()
            ),
            schema =  SCHEMA_ID5_UPDATE_EVENT_VALUE,
        )
    }

    /**
     * Launches on viewModelScope's default main dispatcher and hands every emission of the
     * repository flow to the collector. The returned Job can be used to cancel the request.
     */
    fun fetchId5(hashEmail: String) = viewModelScope.launch {
        val params = buildId5Request(hashEmail)
        repository.getId5Details(params).collect(
            Id5ResponseCollector(this@Id5ManagerViewModel))
    }

    fun sendSnowplowEvent(originalUid: String) = viewModelScope.launch {
        // hashEmail has no value until fetchHashEmail posts, and in that case an empty hash is
        // sent.
        val params = buildSnowplowRequest(hashEmail.value ?: "", originalUid)
        repository.sendSnowplowEvent(params).collect(
            SnowPlowResponseCollector(this@Id5ManagerViewModel))
    }

    companion object {
        private const val KEY_PROFILE = "http://login.newscorpaustralia.com.au/profile"
        private const val REQUEST_TEMPLATE_VALUE_ZERO = "0"
        private const val REQUEST_TEMPLATE_VALUE_ONE = "1"
        private const val REQUEST_TEMPLATE_VALUE_EMPTY = ""
        private const val REQUEST_TEMPLATE_VALUE_PBJS = "pbjs"
        private const val REQUEST_TEMPLATE_VALUE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val REQUEST_TEMPLATE_VALUE_UTC = "UTC"
        private const val ID5_EVENT_TYPE = "id5_refreshed"
        private const val SCHEMA_ID5_UPDATE_EVENT_VALUE = "iglu:com.snowplowanalytics.snowplow/nca_id_payload/jsonschema/1-0-1"
    }
}
