/*
 * Persists receipt-service settings and credentials in one private SharedPreferences file, one key
 * per value, and each setter writes synchronously through commit(). Auth0Token and MosaicToken
 * objects are stored as JSON text produced by a single Gson instance and parsed back on read,
 * while the other values are stored as plain strings or booleans. String getters return null for
 * keys never set, boolean getters default to false, and the data source defaults to PROD. Every
 * instance opens the same named file, so separate instances read and write the same stored values.
 */
package com.news.receipt.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.news.receipt.DataSource
import com.news.receipt.model.Auth0Token
import com.news.receipt.model.MosaicToken

class ReceiptServicePreference(context: Context) {
    private val sharedPreferences: SharedPreferences
    private val gson: Gson

    init {
        sharedPreferences = context.getSharedPreferences(RECEIPT_SERVICE_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
        gson = Gson()
    }

    /**
     * Each read of this property calls edit() and yields a new Editor, so a put and its commit()
     * must stay in one chained expression; a put made on one access and committed on another would
     * not be saved.
     */
    private val editor: SharedPreferences.Editor
        private get() = sharedPreferences.edit()

    /**
     * Serializes the whole token to JSON and commits it under one key, replacing any token stored
     * before.
     */
    fun setAuth0Token(auth0Token: Auth0Token) {
        sharedPreferences.edit().putString(KEY_AUTH0_TOKEN, gson.toJson(auth0Token)).commit()
    }

    /**
     * Returns null when the key is unset or holds an empty string; otherwise Gson parses the text,
     * and text that is not valid JSON makes fromJson throw instead of returning null.
     */
    fun getAuth0Token(): Auth0Token? {
        val json = sharedPreferences.getString(KEY_AUTH0_TOKEN, null)
        return if (json == null || json.isEmpty()) null else gson.fromJson(json, Auth0Token::class.java)
    }

    fun setAuth0ClientId(auth0ClientId: String) {
        sharedPreferences.edit().putString(KEY_AUTH0_CLIENT_ID, auth0ClientId).commit()
    }

    fun getAuth0ClientId(): String? {
        return sharedPreferences.getString(KEY_AUTH0_CLIENT_ID, null)
    }

    fun setAuth0ClientSecret(auth0ClientSecret: String) {
        editor.putString(KEY_AUTH0_CLIENT_SECRET, auth0ClientSecret).commit()
    }

    fun getAuth0ClientSecret(): String? {
        return sharedPreferences.getString(KEY_AUTH0_CLIENT_SECRET, null)
    }

    fun setCommerceApiKey(commerceApiKey: String) {
        editor.putString(KEY_COMMERCE_API_KEY, commerceApiKey).commit()
    }

    fun getCommerceApiKey(): String? {
        return sharedPreferences.getString(KEY_COMMERCE_API_KEY, null)
    }

    fun setMosaicApiKey(mosaicApiKey: String) {
        editor.putString(KEY_MOSAIC_API_KEY, mosaicApiKey).commit()
    }

    fun getMosaicApiKey(): String? {
        return sharedPreferences.getString(KEY_MOSAIC_API_KEY, null)
    }

    fun setMosaicClientId(mosaicClientId: String) {
        editor.putString(KEY_MOSAIC_CLIENT_ID, mosaicClientId).commit()
    }

    fun getMosaicClientId(): String? {
        return sharedPreferences.getString(KEY_MOSAIC_CLIENT_ID, null)
    }

    fun setMosaicClientSecret(mosaicClientSecret: String) {
        editor.putString(KEY_MOSAIC_CLIENT_SECRET, mosaicClientSecret).commit()
    }

    fun getMosaicClientSecret(): String? {
        return sharedPreferences.getString(KEY_MOSAIC_CLIENT_SECRET, null)
    }

    /**
     * Uses the same JSON round trip as the Auth0 token, under its own key.
     */
    fun setMosaicToken(mosaicToken: MosaicToken) {
        sharedPreferences.edit().putString(KEY_MOSAIC_TOKEN, gson.toJson(mosaicToken)).commit()
    }

    /**
     * Returns null for a missing or empty value; otherwise the stored JSON is parsed back into a
     * MosaicToken.
     */
    fun getMosaicToken(): MosaicToken? {
        val json = sharedPreferences.getString(KEY_MOSAIC_TOKEN, null)
        return if (json == null || json.isEmpty()) null else gson.fromJson(json, MosaicToken::class.java)
    }

    fun setSourceApplicationName(sourceApplicationName: String) {
        editor.putString(KEY_SOURCE_APPLICATION_NAME, sourceApplicationName).commit()
    }

    fun getSourceApplicationName(): String? {
        return sharedPreferences.getString(KEY_SOURCE_APPLICATION_NAME, null)
    }

    fun setOriginApplicationName(originApplicationName: String) {
        editor.putString(KEY_ORIGIN_APPLICATION_NAME, originApplicationName).commit()
    }

    fun getOriginApplicationName(): String? {
        return sharedPreferences.getString(KEY_ORIGIN_APPLICATION_NAME, null)
    }

    fun setAppId(appId: String) {
        editor.putString(KEY_APP_ID, appId).commit()
    }

    fun getAppId(): String? {
        return sharedPreferences.getString(KEY_APP_ID, null)
    }

    fun setSiteId(siteId: String) {
        editor.putString(KEY_SITE_ID, siteId).commit()
    }

    fun getSiteId(): String? {
        return sharedPreferences.getString(KEY_SITE_ID, null)
    }

    fun setProductId(productId: String) {
        editor.putString(KEY_PRODUCT_ID, productId).commit()
    }

    fun getProductId(): String? {
        return sharedPreferences.getString(KEY_PRODUCT_ID, null)
    }

    /**
     * isUserAccountConnected reads false until this has been called once with true.
     */
    fun setIsUserAccountConnected(connected: Boolean) {
        editor.putBoolean(KEY_IS_USER_ACCOUNT_CONNECTED, connected).commit()
    }

    /**
     * Defaults to false and writes the value to the error log on every call.
     */
    fun isUserAccountConnected(): Boolean {
        val isconnected: Boolean = sharedPreferences.getBoolean(KEY_IS_USER_ACCOUNT_CONNECTED, false)
        Log.e("TAG", "isUserAccountConnected : $isconnected")
        return isconnected
    }

    /**
     * valueOf matches by constant name, so the stored text must equal a DataSource constant's name
     * or this throws IllegalArgumentException; with nothing stored, PROD's string is used.
     */
    fun getDataSource(): DataSource {
        return DataSource.valueOf(sharedPreferences.getString(KEY_DATA_SOURCE, DataSource.PROD.toString())!!)
    }

    /**
     * Stores the enum as text so that getDataSource can turn it back with valueOf.
     */
    fun setDataSource(dataSource: DataSource) {
        editor.putString(KEY_DATA_SOURCE, dataSource.toString()).commit()
    }

    fun setForceToRefreshToken(forceUpdateToken: Boolean) {
        editor.putBoolean(KEY_FORCE_UPDATE_TOKEN, forceUpdateToken).commit()
    }

    /**
     * Returns false until setForceToRefreshToken(true) has been stored.
     */
    fun shouldForceRefreshToken(): Boolean {
        return sharedPreferences.getBoolean(KEY_FORCE_UPDATE_TOKEN, false)
    }

    /**
     * Key names inside the one preferences file; renaming any of them leaves values already saved
     * under the old name unread.
     */
    companion object {
        private const val RECEIPT_SERVICE_SHARED_PREFERENCE_NAME = "receipt_service_shared_preference"
        private const val KEY_AUTH0_TOKEN = "key_auth0_token"
        private const val KEY_AUTH0_CLIENT_ID = "key_auth0_client_id"
        private const val KEY_AUTH0_CLIENT_SECRET = "key_auth0_client_secret"
        private const val KEY_COMMERCE_API_KEY = "key_commerce_api_key"
        private const val KEY_MOSAIC_API_KEY = "key_mosaic_api_key"
        private const val KEY_MOSAIC_CLIENT_ID = "key_mosaic_client_id"
        private const val KEY_MOSAIC_CLIENT_SECRET = "key_mosaic_client_secret"
        private const val KEY_MOSAIC_TOKEN = "key_mosaic_token"
        private const val KEY_SOURCE_APPLICATION_NAME = "key_source_application_name"
        private const val KEY_ORIGIN_APPLICATION_NAME = "key_origin_application_name"
        private const val KEY_APP_ID = "key_app_id"
        private const val KEY_SITE_ID = "key_site_id"
        private const val KEY_PRODUCT_ID = "key_product_id"
        private const val KEY_IS_USER_ACCOUNT_CONNECTED = "key_is_user_account_connected"
        private const val KEY_DATA_SOURCE = "key_data_source"
        private const val KEY_FORCE_UPDATE_TOKEN = "key_force_update_token"
    }
}
