/*
 * Builds a JavaScript function that sets window.DNA_APP_ENV to the site, route, story and user
 * details, then runs it in a WebView through a javascript: URL. User id, access level, environment
 * and device id are kept in this object's shared state and read on every build. They must be set
 * through the setters, or configure for the last two, before injectScript, or they are sent as
 * empty strings. Each build uses a fresh ScriptObjectBuilder, and loadFunction calls the function
 * at once.
 */
package app.article.render

import events.AnalyticsEventData
import android.webkit.WebView
import com.sylavel.api.content.model.NewsStory

internal object DnaScriptBridge {

    private var userId: String? = null
    private var userAccessLevel: String? = null
    private var env: String? = null
    private var deviceId: String? = null

    @JvmStatic
    fun buildDnaScript(
        feed: String?,
        channel: String?,
        story: NewsStory?,
        accessToken: String?
    ): String {

        // Takes the first path segment, so "news/world" gives "news"; a channel without a slash is
        // used whole.
        val section = channel?.split("/")?.get(0)
        // True only when the story has live coverage whose isDisabled is false; a null story or
        // coverage gives false.
        val isBlog = story?.liveCoverage?.isDisabled == false

        // Produces function() {window.DNA_APP_ENV =
        // {platform:'android',site:'…',…,rampart_token:'…'};}; build removes the comma after the
        // last property.
        val builder = ScriptObjectBuilder().apply {
            append("window.DNA_APP_ENV = {")
            append("platform:'android',")
            appendProperty("site", feed)
            appendProperty("section", section)
            appendProperty("route", channel)
            appendProperty("title", story?.title)
            appendProperty("capiId", story?.id)
            appendProperty("byline", story?.byline)
            appendProperty("originalSource", story?.originalSource)
            appendProperty("dateUpdated", story?.dateUpdated)
            appendProperty("dateLive", story?.dateLive)
            // A null paid status is sent as an empty string.
            appendProperty("accessType", story?.paidStatus?.toString())
            appendFlag("isBlog", isBlog)
            appendFlag("commentsAllowed", story?.isCommentsAllowed == true)
            appendFlag("hasVideos", story?.containsVideo() == true)
            appendProperty("userId", userId)
            appendProperty("userAccessLevel", userAccessLevel)
            appendProperty("env", env)
            appendProperty("deviceId", deviceId)
            appendProperty("rampart_token", accessToken)
            append("};")
        }

        return builder.build()
    }

    @JvmStatic
    fun configure(env: String, deviceId: String) {
        setEnv(env)
        setDeviceId(deviceId)
    }


    @JvmStatic
    fun injectScript(
        webView: WebView?,
        feed: String?,
        channel: String?,
        story: NewsStory?,
        accessToken: String?
    ) {
        // The result is wrapped as (function() {…})() and run as soon as it loads.
        val dnaVariable = buildDnaScript(feed, channel, story, accessToken)
        loadFunction(webView, dnaVariable)
    }

    @JvmStatic
    fun loadScript(webView: WebView?, script: String) {
        // A null WebView makes this do nothing.
        webView?.loadUrl("javascript:$script")
    }

    @JvmStatic
    fun loadFunction(webView: WebView?, script: String) {
        loadScript(webView, "($script)()")
    }

    @JvmStatic
    fun injectJwt(articleView: WebView?, jwt: String?) {
        // Declares a page-level constant jwt; a null token gives an empty string.
        loadScript(articleView, "const jwt = '${jwt.orEmpty()}';")
    }

    @JvmStatic
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    @JvmStatic
    fun setEnv(env: String) {
        // An empty environment is stored as "prod".
        this.env = if (env.isEmpty()) "prod" else env
    }


    @JvmStatic
    fun setAccessLevel(access : AnalyticsEventData.AccessLevel?) {
        // Null and any level other than the two listed map to "anonymous".
        this.userAccessLevel = when(access) {
            AnalyticsEventData.AccessLevel.FULL_SUBSCRIBER -> "subscriber"
            AnalyticsEventData.AccessLevel.REGISTERED_USER -> "registered"
            else -> "anonymous"
        }
    }

    @JvmStatic
    fun setUserId(userId: String?) {
        this.userId = userId
    }

    class ScriptObjectBuilder {
        /**
         * Starts with "function() {", so build returns a function expression rather than a
         * statement.
         */
        private val buffer: StringBuilder = StringBuilder().apply { append("function() {") }

        fun append(s: String): ScriptObjectBuilder = apply { buffer.append(s) }

        fun appendProperty(key: String, value: String?): ScriptObjectBuilder =
            apply {
                // Backslashes are escaped before quotes so the added escapes are not doubled;
                // O'Brien becomes O\'Brien.
                buffer.append(key)
                    .append(":")
                    .append("'")
                    // escape so the value cannot end the quoted literal early
                    .append(value.orEmpty().replace("\\", "\\\\").replace("'", "\\'"))
                    .append("',")
            }

        /**
         * Flags are written unquoted, as bare true or false.
         */
        fun appendFlag(key : String, value: Boolean) : ScriptObjectBuilder =
            apply {
                buffer.append(key)
                    .append(":")
                    .append(value)
                    .append(",")
            }

        /**
         * Changes the buffer in place, so call it once per builder.
         */
        fun build(): String {
            // drop the trailing comma before closing the object
            buffer.lastIndexOf(",")
                .takeIf { it > 0 }
                ?.let { buffer.deleteCharAt(it) }

            buffer.append("}")

            return buffer.toString()
        }
    }
}
